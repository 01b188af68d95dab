/*
 * Adds starting a report, which returns its ID, and listing the groups a report can cover.
 */
package com.soltario.jad.reporting.model;

import com.soltario.jad.reporting.engine.interfaces.ReportParams;

import java.util.List;

public interface ReportsDisplayManager extends ReportingManager {
	
	public String runReport(ReportParams params);
	
	public List<String> getGroupsForReport();

}
