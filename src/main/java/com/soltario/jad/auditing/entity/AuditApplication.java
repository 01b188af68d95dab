package com.soltario.jad.auditing.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The audited application of one project: the parent of the actions and processes that belong to
 * no agent session. The DAO keeps one per project.
 */
@Entity
@Table(name = "Audit_Applications")
public class AuditApplication implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	@Column(name = "APPLICATION_ID")
	private Long id = -1L;

	@Column(name = "PROJECT_ID")
	private String projectId;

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

	/**
	 * A new action of this application, to be audited by the caller.
	 */
	public Action addAction(String actionName) {
		ApplicationAction action = new ApplicationAction(actionName);
		action.setApplicationAudit(this);
		return action;
	}
}
