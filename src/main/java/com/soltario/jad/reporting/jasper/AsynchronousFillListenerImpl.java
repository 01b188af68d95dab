package com.soltario.jad.reporting.jasper;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.reporting.ReportingConstants;
import com.soltario.jad.reporting.engine.Report;
import com.soltario.jad.reporting.events.ReportAbortedEventImpl;
import com.soltario.jad.reporting.events.ReportReadyEventImpl;
import com.soltario.jad.reporting.events.interfaces.ReportAbortedEvent;
import com.soltario.jad.reporting.events.interfaces.ReportEventListener;
import com.soltario.jad.reporting.events.interfaces.ReportReadyEvent;
import com.soltario.jad.reporting.jasper.interfaces.ReportingAsynchronousFilllListener;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * Listener implementation for the asynchronous report-filling process.
 * <br>
 * Once provided to the filling operation, it will fire the appropriate event to the
 * relevant CTI agent.
 * 
 *
 */
public class AsynchronousFillListenerImpl implements ReportingAsynchronousFilllListener{

	private ReportEventListener reportEventListener;
	private String reportId;
	/**
	 * This field stays null until a PDF export succeeds. getReport therefore returns null before
	 * the fill finishes, after an error or cancel, and after a failed export.
	 */
	private Report report = null;
	

	/**
	 * Creates an instance with the provided {@link ReportEventListener} and reportId.
	 * @param reportEventListener Each of the fill's results will be "reported" to
	 * the event listener. It's done this way since the listener will hold information
	 * regarding the relevant CTI agent.
	 * @param reportId The id of the report.
	 */
	public AsynchronousFillListenerImpl(ReportEventListener reportEventListener, String reportId) {
		this.reportEventListener = reportEventListener;
		this.reportId = reportId;
	}



	/**
	 * Will be called once the FillManager tasks gets cancelled.
	 */
	@Override
	public void reportCancelled() {
		LogWrapper.debug("AsynchronousFillListenerImpl fired  reportCancelled() for report: "+reportId);
		// The cancel reason is a fixed text, while fill and export errors pass on the exception's
		// message instead.
		ReportAbortedEvent event = new ReportAbortedEventImpl(reportId, "Task was cancelled");
		reportEventListener.onReportCancelled(event);
		
	}



	/**
	 * Will be called in case the FillManager tasks encounters an error in the process of filling the report.
	 */
	@Override
	public void reportFillError(Throwable t) {
		LogWrapper.debug("AsynchronousFillListenerImpl fired  reportFillError() for report: "+reportId);
		LogWrapper.error(ReportingConstants.ReportingErrors.FILLING_ERROR.getErrorCode(), t, new Object[]{reportId});
		// t.getMessage() may be null, which gives an abort event with a null message.
		ReportAbortedEvent event = new ReportAbortedEventImpl(reportId, t.getMessage());
		reportEventListener.onReportError(event);
		
	}



	/**
	 * Will be called in case the the FillManager task ended with success.
	 * Once this method is called a {@link ReportReadyEvent} will be fired if and only if the data was successfully exported to PDF.
	 */
	@Override
	public void reportFinished(JasperPrint print) {
		LogWrapper.debug("AsynchronousFillListenerImpl fired  reportFinished() for report: "+reportId);
		try {
			// Export runs on the thread that calls reportFinished. A failure here turns a
			// successful fill into an error event, and no ready event follows.
			byte[] content = JasperExportManager.exportReportToPdf(print);
			report = new Report(content);
		} catch (Exception e) {
			LogWrapper.error(ReportingConstants.ReportingErrors.EXPORT_ERROR.getErrorCode(), e, new Object[] { reportId });
			ReportAbortedEvent event = new ReportAbortedEventImpl(reportId, e.getMessage());
			reportEventListener.onReportError(event);
			// This return keeps a ready event from firing for a report that already got an error
			// event.
			return;
		}
		LogWrapper.debug("Succefully exported repotr to PDF. ReprotId " + reportId);
		ReportReadyEvent event = new ReportReadyEventImpl(reportId, report);
		reportEventListener.onReportReady(event);
	}



	@Override
	public Report getReport() {
		return report;
	}

}
