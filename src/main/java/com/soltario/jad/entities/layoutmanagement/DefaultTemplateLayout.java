/*
 * Describes a page template for one project and UI id as seven DynamicLayout regions: main
 * vertical, top, middle horizontal, bottom, left, work area and right. Each region reference
 * cascades all operations, so persisting, merging or removing a template does the same to its
 * seven layout rows. All seven join columns are NOT NULL, so every region must be set before the
 * template is saved. Templates are kept in Hibernate's second-level cache with read-write
 * concurrency. Equality and hashing depend on the generated id alone.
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
import javax.persistence.UniqueConstraint;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * At most one template may exist for each PROJECTID and UI_ID pair; saving a second template for
 * the same pair violates the unique constraint.
 */
@Entity
@Table(name = "DEFAULT_TEMPLATE_LAYOUTS", uniqueConstraints = @UniqueConstraint(columnNames = {"PROJECTID","UI_ID"}))
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class DefaultTemplateLayout implements Serializable {
	
	/**
	 * Serial UID
	 */
	private static final long serialVersionUID = 1L;
	
	// Starts as -1 instead of null before a generated key is assigned; equals and hashCode read
	// this value.
	@Id
	@GeneratedValue
	@Column(name = "LAYOUT_ID")
	private Long id = -1l;
	
	
	// A new instance carries "*" as its project id until setProjectId replaces it.
	@Column(name = "PROJECTID", nullable = false)
	private String projectId = "*";


	@Column(name = "TITLE", nullable = true)
	private String title;
	
	@Column(name = "UI_ID", nullable = false)
	private String uiId;

	// With cascade ALL the template owns this layout row, so removing the template also removes
	// the layout.
	@OneToOne(cascade=CascadeType.ALL)
	@JoinColumn(name="MAIN_V_LAYOUT",nullable=false)
	private DynamicLayout mainVerticalLayout;
	
	@OneToOne(cascade=CascadeType.ALL)
	@JoinColumn(name="TOP_LAYOUT",nullable=false)
	private DynamicLayout topAreaLayout;

	@OneToOne(cascade=CascadeType.ALL)
	@JoinColumn(name="MIDDLE_H_LAYOUT",nullable=false)
	private DynamicLayout middleAreaHorizontalLayout;
	
	// Like the other region references, this is a required one-to-one join, and leaving it null
	// breaks the NOT NULL join column on insert.
	@OneToOne(cascade=CascadeType.ALL)
	@JoinColumn(name="BOTTOM_LAYOUT",nullable=false)
	private DynamicLayout bottomAreaLayout;

	@OneToOne(cascade=CascadeType.ALL)
	@JoinColumn(name="LEFT_LAYOUT",nullable=false)
	private DynamicLayout leftAreaLayout;
	
	@OneToOne(cascade=CascadeType.ALL)
	@JoinColumn(name="WORKAREA_LAYOUT",nullable=false)
	private DynamicLayout workAreaLayout;
	
	@OneToOne(cascade=CascadeType.ALL)
	@JoinColumn(name="RIGHT_LAYOUT",nullable=false)
	private DynamicLayout rightAreaLayout;

	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public DynamicLayout getTopAreaLayout() {
		return topAreaLayout;
	}

	public void setTopAreaLayout(DynamicLayout topAreaLayout) {
		this.topAreaLayout = topAreaLayout;
	}

	public DynamicLayout getMiddleAreaHorizontalLayout() {
		return middleAreaHorizontalLayout;
	}

	public void setMiddleAreaHorizontalLayout(DynamicLayout middleAreaHorizontalLayout) {
		this.middleAreaHorizontalLayout = middleAreaHorizontalLayout;
	}

	public DynamicLayout getBottomAreaLayout() {
		return bottomAreaLayout;
	}

	public void setBottomAreaLayout(DynamicLayout bottomAreaLayout) {
		this.bottomAreaLayout = bottomAreaLayout;
	}

	public DynamicLayout getLeftAreaLayout() {
		return leftAreaLayout;
	}

	public void setLeftAreaLayout(DynamicLayout leftAreaLayout) {
		this.leftAreaLayout = leftAreaLayout;
	}

	public DynamicLayout getWorkAreaLayout() {
		return workAreaLayout;
	}

	public void setWorkAreaLayout(DynamicLayout workAreaLayout) {
		this.workAreaLayout = workAreaLayout;
	}

	public DynamicLayout getRightAreaLayout() {
		return rightAreaLayout;
	}

	public void setRightAreaLayout(DynamicLayout rightAreaLayout) {
		this.rightAreaLayout = rightAreaLayout;
	}

	public DynamicLayout getMainVerticalLayout() {
		return mainVerticalLayout;
	}

	public void setMainVerticalLayout(DynamicLayout mainVerticalLayout) {
		this.mainVerticalLayout = mainVerticalLayout;
	}
	
	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	
	
	// Hashes only the id, as 31 * 1 + id.hashCode(). For the initial -1, Long.hashCode returns 0,
	// so the result is 31; for id 5 it is 36. Since saving replaces the id with a generated key,
	// the hash of a new instance changes after it is persisted.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	// Two objects are equal when both are exactly this class and their ids match or are both null.
	// As a result, two unsaved templates that still hold -1 compare equal whatever their regions
	// contain.
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DefaultTemplateLayout other = (DefaultTemplateLayout) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	// Together with projectId, this value must be unique across all templates because of the
	// table's unique constraint.
	public void setUiId(String uiId) {
		this.uiId = uiId;
	}

	public String getUiId() {
		return uiId;
	}
}
