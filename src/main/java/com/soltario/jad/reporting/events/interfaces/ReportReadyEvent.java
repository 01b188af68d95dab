package com.soltario.jad.reporting.events.interfaces;

import com.soltario.jad.reporting.engine.Report;

/**
 * Represents an event of a successful report production.
 * <br>The event will hold the produced report.
 * 
 */
public interface ReportReadyEvent extends ReportEvent{

	/**
	 * @return The produced report.
	 */
	Report getReport();
}
