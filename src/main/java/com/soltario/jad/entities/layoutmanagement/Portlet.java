package com.soltario.jad.entities.layoutmanagement;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * A portlet that layouts can place in their areas: its UI id, title, content URL, the privilege an
 * agent needs to see it, and its default size. Project "*" offers it to all projects.
 */
@Entity
public class Portlet implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts at -1, the unsaved value, like the layout ids.
	 */
	@Id
	@GeneratedValue
	@Column(name = "PORTLET_ID")
	private Long id = -1L;

	@Column(name = "PROJECTID", nullable = false)
	private String projectId = "*";

	@Column(name = "UI_ID", nullable = false)
	private String uiId;

	@Column(name = "TITLE")
	private String title;

	@Column(name = "URL", length = 1024)
	private String url;

	@Column(name = "PRIVILEGE")
	private String privilege;

	@Column(name = "DEFAULT_WIDTH")
	private String defaultWidth;

	@Column(name = "DEFAULT_HEIGHT")
	private String defaultHeight;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getUiId() {
		return uiId;
	}

	public void setUiId(String uiId) {
		this.uiId = uiId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPrivilege() {
		return privilege;
	}

	public void setPrivilege(String privilege) {
		this.privilege = privilege;
	}

	public String getDefaultWidth() {
		return defaultWidth;
	}

	public void setDefaultWidth(String defaultWidth) {
		this.defaultWidth = defaultWidth;
	}

	public String getDefaultHeight() {
		return defaultHeight;
	}

	public void setDefaultHeight(String defaultHeight) {
		this.defaultHeight = defaultHeight;
	}
}
