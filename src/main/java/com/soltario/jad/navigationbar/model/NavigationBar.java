/*
 * Holds the top-level links of a navigation tree as the XML root element and can deep-copy them.
 * clone copies each top-level link with LinkInfo.clone, so the new bar's links have no parent and
 * share no nodes with the original.
 */
package com.soltario.jad.navigationbar.model;

import java.io.Serializable;
import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType (name = "navigationbar")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class NavigationBar implements Cloneable, Serializable {
	private static final long serialVersionUID = 1L;
	ArrayList<LinkInfo> links = new ArrayList<LinkInfo>();
	
	@XmlElement (name = "link")
	public ArrayList<LinkInfo> getLinks() {
		return links;
	}

	public void setLinks(ArrayList<LinkInfo> links) {
		this.links = links;
	}

	@Override
	public NavigationBar clone() {
		
		NavigationBar newBar = new NavigationBar();
		for(LinkInfo link : links){
			newBar.links.add(link.clone());
		}
		
		return newBar;
	}

}
