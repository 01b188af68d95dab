package com.soltario.jad.reporting.engine.interfaces;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Common interface to the different report params container / settings provider
 * classes, to extract the generic data
 */
public interface ReportParams extends Serializable {

	/**
	 * Implementations are Serializable, so every field they hold must be serializable too.
	 */
	public String getReportName();
	public Date getStartDate();
	public Date getEndDate();
	public List<String> getGroups();
	
	
}
