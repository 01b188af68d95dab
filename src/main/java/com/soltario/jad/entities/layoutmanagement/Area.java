/*
 * Persistent layout area holding a name, free-form width and height strings, a collapsible flag
 * and an ordered list of portlets linked through the Area_Portlet join table. The portlets are
 * fetched together with the area. Each portlet's position in the list is stored in PORTLET_ORDER,
 * so the list order is what gets persisted.
 */
package com.soltario.jad.entities.layoutmanagement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OrderColumn;

/**
 * An area of a layout (top, left, work area, ...): its size, whether it can be collapsed, and the
 * portlets placed in it, in order. A portlet may stand in several areas.
 */
@Entity
public class Area implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts at -1 rather than null until the key is generated.
	 */
	@Id
	@GeneratedValue
	@Column(name = "AREA_ID")
	private Long id = -1L;

	@Column(name = "NAME")
	private String name;

	@Column(name = "WIDTH")
	private String width;

	@Column(name = "HEIGHT")
	private String height;

	/**
	 * A primitive boolean, so a new area is not collapsible until the setter is called.
	 */
	@Column(name = "COLLAPSIBLE", nullable = false)
	private boolean collapsible;

	@ManyToMany(fetch = FetchType.EAGER)
	@JoinTable(name = "Area_Portlet", joinColumns = @JoinColumn(name = "AREA_ID"), inverseJoinColumns = @JoinColumn(name = "PORTLET_ID"))
	@OrderColumn(name = "PORTLET_ORDER")
	private List<Portlet> portlets = new ArrayList<Portlet>();

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public boolean isCollapsible() {
		return collapsible;
	}

	public void setCollapsible(boolean collapsible) {
		this.collapsible = collapsible;
	}

	/**
	 * Returns the live list, so adding or removing through it changes this area's portlets
	 * directly.
	 */
	public List<Portlet> getPortlets() {
		return portlets;
	}

	public void setPortlets(List<Portlet> portlets) {
		this.portlets = portlets;
	}
}
