/*
 * Tag for a "group" element with no namespace header; its heading getter is picked up by
 * ConfigurationTag and written as a child element, empty when heading is null.
 */
package com.soltario.jad.taglib.xml.faq;

import com.soltario.jad.taglib.xml.ConfigurationTag;

/**
 * A tag that represents a "group" element
 *
 */
public class Group extends ConfigurationTag
{
	private static final long	serialVersionUID	= 1L;

	protected String heading = null;
	public void setHeading(String heading){this.heading=heading;}
	public String getHeading(){return this.heading;}

	
	public String getXmlElementName()
	{
		return "group";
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
