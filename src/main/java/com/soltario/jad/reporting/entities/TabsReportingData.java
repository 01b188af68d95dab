package com.soltario.jad.reporting.entities;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Tabs Reporting Data Object with Hibernate configuration.
 * Each record will contain the tab name referenced & time spent 
 * on this tab. Key will be composite of AgentId, date, tab name,
 * call reason & project id
 */
@Entity
@Table(name="REPORTING_TAB_USAGE_DATA")
public class TabsReportingData implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * There is no setter for key here. It is created with the record so the delegating accessors
	 * below can use it.
	 */
	@EmbeddedId
	private TabsReportingDataKey key = new TabsReportingDataKey();

	/**
	 * This is a wrapper type, so the value may be null and must be checked before unboxing.
	 */
	@Column(name="TIME_IN_TAB")
	private Long timeInTab;
	
	public void setTimeInTab(Long timeInTab) {
		this.timeInTab = timeInTab;
	}

	public Long getTimeInTab() {
		return timeInTab;
	}
	
	/*
	 * following methods delegate to the composite key
	 */	
	public String getAgentId() {
		// Each of these reads or writes the key itself, so changing any of them changes the row
		// identity.
		return key.getAgentId();
	}
	
	public void setAgentId(String agentId) {
		key.setAgentId(agentId);
	}
	
	public Timestamp getDate() {
		return key.getDate();
	}

	public void setDate(Timestamp date) {
		key.setDate(date);
	}

	public void setCallReason(String callReason) {
		key.setCallReason(callReason);
	}

	public String getCallReason() {
		return key.getCallReason();
	}

	public void setProjectId(String projectId) {
		key.setProjectId(projectId);
	}
	
	public String getProjectId() {
		return key.getProjectId();
	}

	public void setTabName(String tabName) {
		key.setTabName(tabName);
	}
	
	public String getTabName() {
		return key.getTabName();
	}

}
