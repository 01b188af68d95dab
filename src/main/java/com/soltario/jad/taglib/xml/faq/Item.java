/*
 * Tag for an "item" element with no header. Its six String getters, greeting, heading, question,
 * answer, agentmessage and freetext, become child elements through ConfigurationTag's reflection.
 * Their order follows HashMap iteration, not the order of declaration.
 */
package com.soltario.jad.taglib.xml.faq;

import com.soltario.jad.taglib.xml.ConfigurationTag;

/**
 * A tag that represents an "item" element
 *
 */
public class Item extends ConfigurationTag
{
	private static final long	serialVersionUID	= 1L;

	protected String greeting = null;
	public void setGreeting(String greeting){this.greeting=greeting;}
	public String getGreeting(){return this.greeting;}

	protected String heading = null;
	public void setHeading(String heading){this.heading=heading;}
	public String getHeading(){return this.heading;}

    protected String question = null;
    public void setQuestion(String question){this.question=question;}
    public String getQuestion(){return this.question;}

    /**
     * The answer goes in CDATA like the other values, so markup in it stays literal; any "]]>"
     * inside is split across two CDATA sections.
     */
    protected String answer = null;
    public void setAnswer(String answer){this.answer=answer;}
    public String getAnswer(){return this.answer;}
    
    
	protected String agentmessage = null;
	public void setAgentmessage(String agentmessage){this.agentmessage=agentmessage;}
	public String getAgentmessage(){return this.agentmessage;}
	
	protected String freetext = null;
	public void setFreetext(String freetext){this.freetext=freetext;}
	public String getFreetext(){return this.freetext;}
	
	public String getXmlElementName()
	{
		return "item";
	}

	public String getXmlHeader()
	{
		return "";
	}

	public boolean showAttributesAsElements()
	{
		return true;
	}
}
