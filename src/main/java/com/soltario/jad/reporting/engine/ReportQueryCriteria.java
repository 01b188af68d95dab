package com.soltario.jad.reporting.engine;

import com.soltario.jad.rap.interfaces.CommonUser;
import com.soltario.jad.reporting.engine.interfaces.ReportParams;

import java.util.Date;
import java.util.List;

/**
 * What a report query selects: the date range of the report's parameters and the users of one
 * group.
 */
public class ReportQueryCriteria {

	private final ReportParams reportParams;
	private final List<CommonUser> users;

	public ReportQueryCriteria(ReportParams reportParams, List<CommonUser> users) {
		this.reportParams = reportParams;
		this.users = users;
	}

	public Date getStartDate() {
		return reportParams.getStartDate();
	}

	public Date getEndDate() {
		return reportParams.getEndDate();
	}

	public List<CommonUser> getUsers() {
		return users;
	}
}
