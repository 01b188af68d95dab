package com.soltario.jad.reporting.events.interfaces;

import java.io.Serializable;

/**
 * Root interface for the different Report-Events.
 * 
 */
public interface ReportEvent extends Serializable{

	/**
	 * @return The report's ID for this event.
	 */
	String getReportId();
}
