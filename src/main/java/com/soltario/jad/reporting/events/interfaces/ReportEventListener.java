package com.soltario.jad.reporting.events.interfaces;

/**
 * A listener for report-events.<br>
 * A class implementing this interface can be registered with a ReportsEngine,
 * and will be "informed" once the engine produces its report.
 * 
 */
public interface ReportEventListener{

	/**
	 * Should be executed once the report finished its preparation successfully. 
	 * @param reportReadyEvent The ready-event.
	 */
	void onReportReady(ReportReadyEvent reportReadyEvent);
	
	/**
	 * Should be executed if the report's preparation got cancelled.
	 * @param reportAbortedEvent The abort-event.
	 */
	void onReportCancelled(ReportAbortedEvent reportAbortedEvent);
	
	/**
	 * Should be executed if the preparation of the report encountered an error.
	 * @param reportErrorEvent
	 */
	void onReportError(ReportAbortedEvent reportErrorEvent);

}
