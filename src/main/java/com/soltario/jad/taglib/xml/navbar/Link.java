/*
 * Tag for a "jad:link" element whose String getters become child elements. It declares no
 * namespace itself: the jad prefix is declared in the start tag of LinkGroup, which encloses it.
 * The four flag properties hold text, not booleans, and have defaults, so they are written even
 * when the page never sets them.
 */
package com.soltario.jad.taglib.xml.navbar;

import com.soltario.jad.taglib.xml.ConfigurationTag;

public class Link extends ConfigurationTag
{
    private static final long	serialVersionUID	= 1L;

	/**
	 * Unset, this is written as <enabled><![CDATA[true]]></enabled>; selected, visible, expanded
	 * and keepstate follow the same pattern with their own defaults.
	 */
	protected String enabled = "true";
	public void setEnabled(String enabled){this.enabled=enabled;}
	public String getEnabled(){return this.enabled;}
	
	protected String selected = "false";
	public void setSelected(String selected){this.selected=selected;}
	public String getSelected(){return this.selected;}
	
	protected String visible = "true";
	public void setVisible(String visible){this.visible=visible;}
	public String getVisible(){return this.visible;}
	
	protected String expanded = "false";
	public void setExpanded(String expanded){this.expanded=expanded;}
	public String getExpanded(){return this.expanded;}

	protected String keepstate = "false";
	public void setKeepstate(String keepstate){this.keepstate=keepstate;}
	public String getKeepstate(){return this.keepstate;}
	
	/**
	 * name, url, tabid and description default to null, and each then comes out as an empty
	 * element such as <url></url>.
	 */
	protected String name = null;
	public void setName(String name){this.name=name;}
	public String getName(){return this.name;}
	
	protected String url = null;
	public void setUrl(String url){this.url=url;}
	public String getUrl(){return this.url;}
	
	protected String tabid = null;
	public void setTabid(String tabid){this.tabid=tabid;}
	public String getTabid(){return this.tabid;}
	
	protected String description = null;
	public void setDescription(String description){this.description=description;}
	public String getDescription(){return this.description;}
	


	public String getXmlElementName()
	{
		return "jad:link";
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
