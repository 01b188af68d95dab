package com.soltario.jad.reporting.engine.interfaces;

import com.soltario.jad.reporting.events.interfaces.ReportEventListener;
import com.soltario.jad.reporting.model.ReportingManager;

/**
 * The reports manager manages the generated report 
 * (startup, report initializations and canceling in progress reports)
 */
public interface ReportsGenerationManager extends ReportingManager {

	/**
	 * runs the selected report with the defined parameters
	 * @param params - the report parameters
	 * @param reportListener - a listener for the events of report progress / completion
	 */
	public String runReport(ReportParams params, ReportEventListener reportListener);
	
	/**
	 * runs the selected report with the defined parameters
	 * @param reportName - the report name
	 * @param params - the report parameters
	 * @param reportListener - a listener for the events of report progress / completion
	 */
	public void runReport(String reportName, ReportParams params, ReportEventListener reportListener);	
		
}
