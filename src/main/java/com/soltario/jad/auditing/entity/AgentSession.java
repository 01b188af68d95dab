package com.soltario.jad.auditing.entity;

import com.soltario.jad.auditing.AuditingConstants.InteractionType;
import com.soltario.jad.auditing.AuditingUtils;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The audit record of one agent's desktop session: the parent of the interactions, processes and
 * actions audited during it. The add methods create children tied to this session; the caller
 * audits them.
 */
@Entity
@Table(name = "Audit_Agent_Sessions")
public class AgentSession implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * -1 until stored; the DAO stores sessions with an id of 0 or below as new rows.
	 */
	@Id
	@GeneratedValue
	@Column(name = "AGENT_SESSION_ID")
	private Long id = -1L;

	@Column(name = "SESSION_ID")
	private String sessionId;

	@Column(name = "PROJECT_ID")
	private String projectId;

	@Column(name = "AGENT_ID")
	private String agentId;

	@Column(name = "START_TIME")
	private Timestamp start;

	/**
	 * A session starting now.
	 */
	public AgentSession() {
		start = AuditingUtils.getCurrentTime();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getAgentId() {
		return agentId;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	public Timestamp getStart() {
		return start;
	}

	/**
	 * A new action of this session, taken now.
	 */
	public Action addAction(String actionName) {
		AgentSessionAction action = new AgentSessionAction(actionName);
		action.setAgentSession(this);
		return action;
	}

	/**
	 * A new interaction of the given type in this session, starting now.
	 */
	public Interaction addInteraction(InteractionType interactionType) {
		Interaction interaction = new Interaction(interactionType.toString());
		interaction.setAgentSession(this);
		return interaction;
	}

	/**
	 * A new process of this session, starting now.
	 */
	public Process addProcess(String processName) {
		AgentSessionProcess process = new AgentSessionProcess();
		process.setName(processName);
		process.setStart(AuditingUtils.getCurrentTime());
		process.setAgentSession(this);
		return process;
	}
}
