/*
 * Pairs a report ID with the message explaining why producing the report stopped; the fill
 * listener passes either a fixed cancel text or the failure's exception message.
 */
package com.soltario.jad.reporting.events;

import com.soltario.jad.reporting.events.interfaces.ReportAbortedEvent;

/**
 * Default implementation for the {@link ReportAbortedEvent} interface.
 * 
 */
public class ReportAbortedEventImpl extends AbstractReportEvent implements ReportAbortedEvent {

	private static final long serialVersionUID = 1L;
	private String abortMessage;
	
	
	public ReportAbortedEventImpl(String reportId,String abortMessage) {
		super(reportId);
		// Stored as given, so it is null when the causing exception had no message.
		this.abortMessage=abortMessage;
	}

	@Override
	public String getAbortMessage() {
		
		return this.abortMessage;
	}

}
