/*
 * Holds the values bound from a runReport request. The start and end dates fulfil ReportParams,
 * which is how ReportQueryCriteria gets its date range. The groups list carries group names, not
 * entities.
 */
package com.soltario.jad.reporting.web;

import com.soltario.jad.reporting.engine.interfaces.ReportParams;
import java.util.Date;
import java.util.List;

/**
 * Request command of runReport: the report, its date range and the groups it covers.
 */
public class RunReportCommand implements ReportParams {

	private static final long serialVersionUID = 1L;

	private String reportName;
	private Date startDate;
	private Date endDate;
	/**
	 * Stays null when the request binds no groups.
	 */
	private List<String> groups;

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public List<String> getGroups() {
		return groups;
	}

	public void setGroups(List<String> groups) {
		this.groups = groups;
	}
}
