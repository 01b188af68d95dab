/*
 * Starts Jasper report fills in the background and tracks each one by a report ID until it is
 * cancelled or its result is taken. The report name in the request selects a details provider,
 * which supplies the compiled report, its parameters and its data source. A fill handle is then
 * created and started, with a listener that passes fill events to the caller's event listener. The
 * handle and the listener are stored by report ID, and cancelReport and retreiveReport read those
 * entries and then clear them.
 */
package com.soltario.jad.reporting.jasper;

import com.soltario.jad.reporting.ReportingConstants.ReportingErrors;
import com.soltario.jad.reporting.engine.Report;
import com.soltario.jad.reporting.engine.interfaces.ReportParams;
import com.soltario.jad.reporting.engine.interfaces.ReportsGenerationManager;
import com.soltario.jad.reporting.events.ReportAbortedEventImpl;
import com.soltario.jad.reporting.events.interfaces.ReportAbortedEvent;
import com.soltario.jad.reporting.events.interfaces.ReportEventListener;
import com.soltario.jad.reporting.exceptions.ReportingException;
import com.soltario.jad.reporting.jasper.interfaces.JasperReportDetailsProvider;
import com.soltario.jad.reporting.jasper.interfaces.ReportingAsynchronousFilllListener;
import com.soltario.jad.reporting.model.ReportMetaData;
import com.soltario.logging.LogWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.fill.AsynchronousFillHandle;

public class ReportsGenerationManagerJasperImpl implements ReportsGenerationManager
{
	private static final long serialVersionUID = 1L;

	/**
	 * Both maps use the report ID given to runReport as the key, and an ID stays in both until
	 * cancelReport or retreiveReport removes it.
	 */
	private Map<String, AsynchronousFillHandle> fillers;
	private Map<String, ReportingAsynchronousFilllListener> fillListeners;
	private List<JasperReportDetailsProvider> availableReports;
	/**
	 * The constructor does not create availableReports, so setAvailableReports must run before
	 * init or getAvailableReports. init fills this map by report name, and when two providers
	 * share a name the later one in the list wins.
	 */
	private Map<String, JasperReportDetailsProvider> reportsDetails;

	public ReportsGenerationManagerJasperImpl()
	{
		super();

		fillers = new HashMap<String, AsynchronousFillHandle>();
		fillListeners = new HashMap<String, ReportingAsynchronousFilllListener>();
		reportsDetails = new HashMap<String, JasperReportDetailsProvider>();
	}

	/**
	 * This method populates {@code reportsDetails} from {@code availableReports}, keyed by report name.
	 */
	public void init()
	{
		for (JasperReportDetailsProvider report: availableReports)
		{
			reportsDetails.put(report.getReportName(), report);
		}
	}

	@Override
	public String runReport(ReportParams reportParams, ReportEventListener reportEventListener)
	{
		// The caller must keep this random UUID to cancel or retrieve the report later.
		String reportId = UUID.randomUUID().toString();
		runReport(reportId, reportParams, reportEventListener);
		return reportId;
	}

	@Override
	public void runReport(String reportId, ReportParams reportParams, ReportEventListener reportEventListener)
	{
		LogWrapper.debug("Starting execution of report with ID: " + reportId + ". Report params: " + reportParams.toString());

		AsynchronousFillHandle filler = null;
		try
		{
			// An unknown name, or any name before init has run, ends here. The exception thrown
			// below is caught by this method's own handler, so the listener gets an abort event
			// and the caller gets no exception.
			JasperReportDetailsProvider reportDetails = reportsDetails.get(reportParams.getReportName());
			if (reportDetails == null)
			{
				LogWrapper.error(ReportingErrors.DETAILS_PROVIDER_MISSING.getErrorCode(),
						new Object[]{reportParams.getReportName(), reportId});

				throw new ReportingException(
						"Report details provider for given report name: " + reportParams.getReportName() + "is null.");
			}

			JasperReport compiledReport = reportDetails.getJRCompiledReport(reportParams);
			Map<String, Object> params = reportDetails.getJRParams(reportParams);
			JRDataSource dataSource = reportDetails.getJRDataSource(reportParams);

			filler = AsynchronousFillHandle.createHandle(compiledReport, params, dataSource);
			ReportingAsynchronousFilllListener fillListener = new AsynchronousFillListenerImpl(reportEventListener, reportId);
			// The listener is attached, and both entries are stored, before startFill. This way
			// events from the start of the fill reach the caller, and the ID can be found as soon
			// as filling begins.
			filler.addListener(fillListener);

			fillers.put(reportId, filler);
			fillListeners.put(reportId, fillListener);

			filler.startFill();
			LogWrapper.debug("Started filling report : " + reportId);
		}
		catch (ReportingException e)
		{
			// Start-up failures are never rethrown. Each type is logged with its own error code
			// and then becomes an abort event that carries the exception's message.
			LogWrapper.error(ReportingErrors.DETAILS_PROVIDER_ERROR.getErrorCode(), e, new Object[]{reportId});
			handleError(reportEventListener, reportId, e);
		}
		catch (JRException e)
		{
			LogWrapper.error(ReportingErrors.FAILED_TO_CREATE_HANDLER.getErrorCode(), e, new Object[]{reportId});
			handleError(reportEventListener, reportId, e);
		}
		catch (Exception e)
		{
			LogWrapper.error(ReportingErrors.REPORT_INITIZALIZATION_FAILED.getErrorCode(), e, new Object[]{reportId});
			handleError(reportEventListener, reportId, e);
		}
	}

	private void handleError(ReportEventListener reportEventListener, String reportId, Exception e)
	{
		LogWrapper.debug("An error has occured while starting execution of report: " + reportId);
		ReportAbortedEvent event = new ReportAbortedEventImpl(reportId, e.getMessage());
		reportEventListener.onReportError(event);
	}

	@Override
	public void cancelReport(String reportId)
	{
		LogWrapper.debug("Cancelling report with Id: " + reportId);

		AsynchronousFillHandle filler = fillers.get(reportId);

		if (filler != null)
		{
			try
			{
				filler.cancellFill();
			}
			// A fill that has already ended (or not yet begun) is no longer running and refuses the cancel.
			catch (JRException | IllegalStateException e)
			{
				LogWrapper.error(ReportingErrors.REPORT_CANCELATION_FAILED.getErrorCode(), e, new Object[]{reportId});
			}
		}
		else
		{
			LogWrapper.warn(ReportingErrors.REPORT_FILLER_NOT_FOUND.getErrorCode(),
					new Object[]{reportId});
		}

		// Both entries are removed even when the cancel failed or no handle was found, so a later
		// retreiveReport for this ID returns null.
		fillers.remove(reportId);
		fillListeners.remove(reportId);
	}

	@Override
	public void cancelReports(List<String> reports)
	{
		for (String reportId: reports)
		{
			cancelReport(reportId);
		}
	}

	@Override
	public Report retreiveReport(String reportId)
	{
		LogWrapper.debug("Retreving report with Id: " + reportId);

		Report report = null;
		ReportingAsynchronousFilllListener fillListener = fillListeners.get(reportId);

		if (fillListener != null)
		{
			report = fillListener.getReport();
		}
		else
		{
			LogWrapper.warn(ReportingErrors.REPORT_NOT_FOUND.getErrorCode(), new Object[]{reportId});
		}

		// Retrieval works only once: the ID is removed whether or not it was found, so a second
		// call returns null and logs a warning.
		fillers.remove(reportId);
		fillListeners.remove(reportId);
		return report;
	}

	@Override
	public List<ReportMetaData> getAvailableReports()
	{
		// The list is built from the provider list, not the name map, so it keeps the list order
		// and includes providers that share a name.
		List<ReportMetaData> metaDataList = new ArrayList<ReportMetaData>();
		ReportMetaData metaData;
		for (JasperReportDetailsProvider details: availableReports)
		{
			metaData = new ReportMetaData();
			metaData.setDisplayName(details.getReportDisplayName());
			metaData.setName(details.getReportName());
			metaDataList.add(metaData);
		}

		return metaDataList;
	}

	public void setAvailableReports(List<JasperReportDetailsProvider> availableReports)
	{
		this.availableReports = availableReports;
	}
}
