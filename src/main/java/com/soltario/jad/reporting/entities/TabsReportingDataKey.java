/*
 * Holds the five column values that together identify a tab-usage row, embedded as the id of
 * TabsReportingData. It mirrors InteractionsDataKey with an added tab name.
 */
package com.soltario.jad.reporting.entities;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Tabs Reporting Data Key: composite key of 
 * agentId, date, tab name, call reason & project id
 */
@Embeddable
public class TabsReportingDataKey implements Serializable {
	private static final long serialVersionUID = 1L;

	@Column(name="AGENT_ID")
	private String agentId;
	
	/**
	 * Uses the same INTERACTIONS_DATE column name as InteractionsDataKey.
	 */
	@Column(name="INTERACTIONS_DATE")
	private Timestamp date;

	/**
	 * The tab name is part of the key, so time spent in different tabs for the same agent, date,
	 * reason and project is kept in separate rows.
	 */
	@Column(name="TAB_NAME")
	private String tabName;
	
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

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}
	
	public String getTabName() {
		return tabName;
	}
}
