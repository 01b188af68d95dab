package com.soltario.jad.taglib.xml.navbar;

import com.soltario.jad.taglib.xml.ConfigurationTag;

/**
 * A tag that represents the "jad:navigationbar" element enclosing the
 * "jad:link" elements.
 */
public class LinkGroup extends ConfigurationTag
{
	private static final long	serialVersionUID	= 1L;

	public String getXmlElementName()
	{
		return "jad:navigationbar";
	}

	public String getXmlHeader()
	{
		return "xmlns:jad=\"http://vendor.example/JAD/JadNavBar\"";
	}

	public boolean showAttributesAsElements()
	{
		return true;
	}
}
