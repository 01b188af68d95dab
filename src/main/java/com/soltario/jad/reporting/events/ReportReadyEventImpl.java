package com.soltario.jad.reporting.events;

import com.soltario.jad.reporting.engine.Report;
import com.soltario.jad.reporting.events.interfaces.ReportReadyEvent;

/**
 * The default implementation for {@link ReportReadyEvent}.
 * <br>It simply contains the requested Report. 
 * 
 *
 */
public class ReportReadyEventImpl extends AbstractReportEvent implements ReportReadyEvent {

	private Report report;
	private static final long serialVersionUID = 1L;
	
	public ReportReadyEventImpl(String reportId,Report report) {
		super(reportId);
		// The Report is stored as passed, so this event and the fill listener that created it
		// share one instance.
		this.report=report;
	}

	@Override
	public Report getReport() {
		return this.report;
	}

}
