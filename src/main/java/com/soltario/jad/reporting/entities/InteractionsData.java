/*
 * Persists one row of interaction totals: counts of interactions and transfers plus ACW and call
 * times, stored under an embedded composite key. The agent, date, call reason and project
 * accessors delegate to that key. The key field starts null, unlike in TabsReportingData, so
 * setKey must be called before any of them.
 */
package com.soltario.jad.reporting.entities;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Interactions Data Object with Hibernate configuration.
 * Each record will contain the interactions count, transfers count, ACW time
 * and call time (with key being composite of agent id, date, call reason & project id).
 */
@Entity
@Table(name="REPORTING_INTERACTIONS_DATA")
public class InteractionsData implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * The key's four columns together form the row's identity, so records with equal agent, date,
	 * call reason and project map to the same row.
	 */
	@EmbeddedId
	private InteractionsDataKey key;

	/**
	 * Boxed types let each count or time stay null when no value is set.
	 */
	@Column(name="INTERACTIONS_COUNT")
	private Integer interactionsCount;
	
	@Column(name="TRANSFERS_COUNT")
	private Integer transfersCount;
	
	@Column(name="ACW_TIME")
	private Long acwTime;
	
	@Column(name="CALL_TIME")
	private Long callTime;
	
	public Integer getInteractionsCount() {
		return interactionsCount;
	}

	public void setInteractionsCount(Integer interactionsCount) {
		this.interactionsCount = interactionsCount;
	}

	public Integer getTransfersCount() {
		return transfersCount;
	}

	public void setTransfersCount(Integer transfersCount) {
		this.transfersCount = transfersCount;
	}

	public Long getAcwTime() {
		return acwTime;
	}

	public void setAcwTime(Long acwTime) {
		this.acwTime = acwTime;
	}

	public Long getCallTime() {
		return callTime;
	}

	public void setCallTime(Long callTime) {
		this.callTime = callTime;
	}

	public void setKey(InteractionsDataKey key) {
		this.key = key;
	}
	
	public InteractionsDataKey getKey() {
		return key;
	}
	
	/*
	 * following methods delegate to the composite key
	 */
	public String getAgentId() {
		return key.getAgentId();
	}
	/**
	 * This changes the key object itself, so the change is seen by anything else holding the same
	 * key instance.
	 */
	public void setAgentId(String agentId) {
		key.setAgentId(agentId);
	}
	
	public Timestamp getDate() {
		return key.getDate();
	}
	
	public void setDate(Timestamp date) {
		key.setDate(date);
	}
	
	public String getCallReason() {
		return key.getCallReason();
	}

	public void setCallReason(String callReason) {
		key.setCallReason(callReason);
	}
	
	public void setProjectId(String projectId) {
		key.setProjectId(projectId);
	}
	
	public String getProjectId() {
		return key.getProjectId();
	}
	
}
