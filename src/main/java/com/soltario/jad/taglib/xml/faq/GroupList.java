/*
 * Tag for the "jad:faqGroupList" element, whose start tag carries the jad namespace declaration.
 * ConfigurationTag finds the four String getters through reflection and writes each one as a child
 * element. A null value gives an empty element, and any other value is wrapped in CDATA.
 */
package com.soltario.jad.taglib.xml.faq;

import com.soltario.jad.taglib.xml.ConfigurationTag;

/**
 * A tag that represents the "jad:faqGroupList" element; greeting, heading,
 * agentmessage and freetext are written as child elements.
 */
public class GroupList extends ConfigurationTag
{
	private static final long	serialVersionUID	= 1L;

	protected String greeting = null;
	public void setGreeting(String greeting){this.greeting=greeting;}
	public String getGreeting(){return this.greeting;}
	
	protected String heading = null;
	public void setHeading(String heading){this.heading=heading;}
	public String getHeading(){return this.heading;}
	
	protected String agentmessage = null;
	public void setAgentmessage(String agentmessage){this.agentmessage=agentmessage;}
	public String getAgentmessage(){return this.agentmessage;}
	
	protected String freetext = null;
	public void setFreetext(String freetext){this.freetext=freetext;}
	public String getFreetext(){return this.freetext;}
	
	public String getXmlElementName()
	{
		return "jad:faqGroupList";
	}

	public String getXmlHeader()
	{
		// getHeaderString puts this text after the element name behind one space, so this element
		// declares the jad prefix.
		return "xmlns:jad=\"http://vendor.example/JAD/JadFaq\"";
	}

	public boolean showAttributesAsElements()
	{
		return true;
	}
}
