package com.soltario.jad.reporting.events;

import com.soltario.jad.reporting.events.interfaces.ReportEvent;

/**
 * An abstract class which represents a report's event.<br>
 * Each specific event should extend this class.
 * 
 */
public abstract class AbstractReportEvent implements ReportEvent{

	
	/**
	 * The serialVersionUID is needed because ReportEvent extends Serializable, so every event can
	 * be serialized.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The report's ID for this event.
	 */
	protected String reportId;
	
	

	/**
	 * Creates a new {@link AbstractReportEvent} with the provided reportId.
	 * @param reportId The events report's ID.
	 */
	public AbstractReportEvent(String reportId) {
		// The ID is stored as given. Null is not rejected, so getReportId can return null.
		this.reportId = reportId;
	}

	/**
	 * @return The report's ID for this event.
	 */
	public String getReportId() {
		return reportId;
	}

	
}
