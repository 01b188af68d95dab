/*
 * Interface for a per-report supplier of what JasperReports needs to fill a report for given
 * ReportParams: a data source, a parameter map and a compiled report, plus internal and display
 * names.
 */
package com.soltario.jad.reporting.jasper.interfaces;

import com.soltario.jad.reporting.engine.interfaces.ReportParams;
import com.soltario.jad.reporting.exceptions.ReportingException;

import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperReport;

public interface JasperReportDetailsProvider {
	
	public JRDataSource getJRDataSource(ReportParams reportParams) throws ReportingException;
	
	public Map<String, Object> getJRParams(ReportParams reportParams) throws ReportingException;

	public JasperReport getJRCompiledReport(ReportParams reportParams) throws ReportingException;
		
	public String getReportName();
	
	public String getReportDisplayName();

}
