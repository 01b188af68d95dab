/*
 * Represents one node of a layout tree in LAYOUTS. A node links to its parent through PARENT_ID,
 * sorts among its siblings by APPEAR_ORDER and may own an Area. The two splitter flags and the two
 * width-as-tab-area flags default to true, the default flag defaults to false and the title
 * defaults to empty. Parent links cascade only merges, while the area cascades every operation, so
 * deleting a layout deletes its area but not its parent. Identity depends on the generated id
 * alone, and entries are kept in the second-level cache with read-write concurrency.
 */
package com.soltario.jad.entities.layoutmanagement;

import java.io.Serializable;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@Table(name = "LAYOUTS")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class DynamicLayout implements Serializable
{
	private static final long serialVersionUID = 1L;



	@Column(name = "PROJECTID", nullable = false)
	private String 				projectId = "*";

	/**
	 * Starts at -1 before a generated key exists; hashCode, equals and getId all read this value.
	 */
	@Id
	@GeneratedValue
	@Column(name = "LAYOUT_ID")
	private Long 				id = -1l;

	@Column(name = "UI_ID", nullable = false)
	private String				uiId ;

	@Column(name = "TITLE", nullable = true)
	private String 				title = "";

	@Column(name = "IS_DEFAULT", nullable = false)
	private boolean 			defaultLayout = false;

	@Column(name = "ENABLE_PORTLETS_SPLITTERS", nullable = false)
	private boolean 			enablePortletsSplitters = true;

	@Column(name = "ENABLE_AREAS_SPLITTERS", nullable = false)
	private boolean 			enableAreasSplitters = true;

	/**
	 * Stored as free text, and this class does not check it against any fixed set of values.
	 */
	@Column(name = "TYPE", nullable = false)
	private String 	type;

	/**
	 * Only MERGE cascades here. Merging a child also merges its parent, but a child can only be
	 * persisted when its parent is already persisted, and removing a child leaves the parent in
	 * place.
	 */
	@OneToOne(cascade=CascadeType.MERGE)
	@JoinColumn(name="PARENT_ID",nullable=true)
	private DynamicLayout 			parent;

	/**
	 * A primitive int, so a layout whose order was never set sorts with order 0.
	 */
	@Column(name = "APPEAR_ORDER", nullable = true)
	private int 					order;

	/**
	 * With cascade ALL, the area is saved, merged and removed together with this layout.
	 */
	@OneToOne(cascade=CascadeType.ALL)
	@JoinColumn(name="AREA_ID",nullable=true)

	private Area					area ;

	@Column(name = "BOTTOM_AREA_WIDTH_AS_TAB_AREA", nullable = false)
	private boolean 			bottomAreaWidthAsTabArea = true;
	@Column(name = "TOP_AREA_WIDTH_AS_TAB_AREA", nullable = false)
	private boolean 			topAreaWidthAsTabArea = true;

	/**
	 * Optional text with no default, kept separate from type.
	 */
	@Column(name = "InteractionType")
	private String interactionType;



	public String getProjectId() {
		return projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	/**
	 * Returns the id unboxed to a primitive long, so a new instance reports -1.
	 */
	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public boolean getDefaultLayout() {
		return defaultLayout;
	}
	public void setDefaultLayout(boolean isDefault) {
		this.defaultLayout = isDefault;
	}

	public boolean isEnablePortletsSplitters() {
		return enablePortletsSplitters;
	}

	public void setEnablePortletsSplitters (boolean value) {
		this.enablePortletsSplitters = value;
	}

	public boolean isEnableAreasSplitters() {
		return enableAreasSplitters;
	}

	public void setEnableAreasSplitters (boolean value) {
		this.enableAreasSplitters = value;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public DynamicLayout getParent() {
		return parent;
	}

	public void setParent(DynamicLayout parent) {
		this.parent = parent;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public Area getArea() {
		return area;
	}
	public void setArea(Area area) {
		this.area = area;
	}


	/**
	 * Uses the same scheme as the template entity, 31 + id.hashCode(): 31 for the initial -1 and
	 * 38 for id 7.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	/**
	 * Equal only for the exact same class with matching ids, so two new layouts that both still
	 * hold -1 compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DynamicLayout other = (DynamicLayout) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
	/**
	 * Takes a boxed Long, while getId returns a primitive long.
	 */
	public void setId(Long id) {
		this.id = id;
	}
	public String getUiId() {
		return uiId;
	}
	public void setUiId(String uiId) {
		this.uiId = uiId;
	}
	public boolean isBottomAreaWidthAsTabArea() {
		return bottomAreaWidthAsTabArea;
	}
	public void setBottomAreaWidthAsTabArea(boolean bottomAreaWidthAsTabArea) {
		this.bottomAreaWidthAsTabArea = bottomAreaWidthAsTabArea;
	}
	public boolean isTopAreaWidthAsTabArea() {
		return topAreaWidthAsTabArea;
	}
	public void setTopAreaWidthAsTabArea(boolean topAreaWidthAsTabArea) {
		this.topAreaWidthAsTabArea = topAreaWidthAsTabArea;
	}

	public String getInteractionType() {
		return interactionType;
	}
	public void setInteractionType(String interactionType) {
		this.interactionType = interactionType;
	}

	/**
	 * Prints the parent through its own toString, so the output nests every ancestor up to the
	 * root; the parent chain must end, or the recursion overflows the stack. The area is printed
	 * by its own toString. The two width-as-tab-area flags and interactionType are not included.
	 */
	@Override
	public String toString() {
		return "DynamicLayout [title=" + title + ", uiId=" + uiId + ", defaultLayout=" + defaultLayout + ", type="
				+ type + ", area=" + area + ", enableAreasSplitters=" + enableAreasSplitters
				+ ", enablePortletsSplitters=" + enablePortletsSplitters + ", id=" + id + ", order="
				+ order + ", parent=" + parent + ", projectId=" + projectId +  "]";
	}
}
