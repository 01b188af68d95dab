/*
 * Mutable holder of the four column values that together identify an interactions row, embedded as
 * the id of InteractionsData. All four start null and each setter replaces one part.
 */
package com.soltario.jad.reporting.entities;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Interactions Data Key: composite key of 
 * agentId, date, call reason & project id
 */
@Embeddable
public class InteractionsDataKey implements Serializable{

	private static final long serialVersionUID = 1L;

	@Column(name="AGENT_ID")
	private String agentId;
	
	/**
	 * As a Timestamp the date keeps the time of day, so records differing only in time are
	 * separate rows.
	 */
	@Column(name="INTERACTIONS_DATE")
	private Timestamp date;
	
	@Column(name="CALL_REASON")
	private String callReason; 

	@Column(name="PROJECT_ID")
	private String projectId; 

	
	
	public String getAgentId() {
		return agentId;
	}
	
	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}
	
	public Timestamp getDate() {
		return date;
	}
	
	public void setDate(Timestamp date) {
		this.date = date;
	}

	public void setCallReason(String callReason) {
		this.callReason = callReason;
	}
	
	public String getCallReason() {
		return callReason;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	
	public String getProjectId() {
		return projectId;
	}
		
}
