package com.soltario.jad.reporting.queryExecutor;

import com.soltario.jad.annotations.NonDBEntity;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * Built from the native query rows in TabsReportQueryExecutorImpl; its column aliases id, tabId,
 * timePercentage, callReason and timeInTab must match these field names.
 */
@Entity
@NonDBEntity
public class TabUsageStats {

	/**
	 * Filled from the query's generated id column, not from a stored key.
	 */
	@Id
	private Long id;

	private String callReason;

	private String tabId;
	
	private Float timeInTab;
	
	private Float timePercentage;
	

	/**
	 * @return the callReason
	 */
	public String getCallReason() {
		return callReason;
	}

	/**
	 * @param callReason the callReason to set
	 */
	public void setCallReason(String callReason) {
		this.callReason = callReason;
	}

	/**
	 * @return the tabId
	 */
	public String getTabId() {
		return tabId;
	}

	/**
	 * @param tabId the tabId to set
	 */
	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	/**
	 * @return the timeInTab
	 */
	public Float getTimeInTab() {
		return timeInTab;
	}

	/**
	 * @param timeInTab the timeInTab to set
	 */
	public void setTimeInTab(Float timeInTab) {
		this.timeInTab = timeInTab;
	}

	/**
	 * @param timePercentage the timePercentage to set
	 */
	public void setTimePercentage(Float timePercentage) {
		this.timePercentage = timePercentage;
	}

	/**
	 * @return the timePercentage
	 */
	public Float getTimePercentage() {
		return timePercentage;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

}
