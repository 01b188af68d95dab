package com.soltario.jad.reporting.jasper;

import SYSTEM.global.managers.LocaleManager;

import com.soltario.jad.core.ServletContextHolder;
import com.soltario.jad.reporting.ReportingConstants;
import com.soltario.jad.reporting.engine.interfaces.ReportParams;
import com.soltario.jad.reporting.exceptions.ReportingException;
import com.soltario.jad.reporting.jasper.interfaces.JasperReportDetailsProvider;
import com.soltario.jad.reporting.jasper.utils.PerformanceEvaluator;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.springframework.web.context.WebApplicationContext;

/**
 * Represents a basic {@link JasperReportDetailsProvider}, defining common methods and functions for implementing classes.
 * <br><br><br><br>
 * The following parameters will be set as part of the returned parameter-list.
 * <li>
 * <ul>REPORT_LOCALE</ul>
 * <ul>Title</ul>
 * <ul>LogoPath</ul>
 * <ul>Start_Date</ul>
 * <ul>End_Date</ul>
 * <ul>Relevant user-defined parameters. These parameters can be set using {@link CommonReportDetailsProvider#setUserParameters(Map)}</ul>
 * <ul>Performance evaluation definitions based on the ones provided using {@link CommonReportDetailsProvider#setEvaluators(Map)}</ul>
 * </li>
 *
 */
public abstract class CommonReportDetailsProvider implements JasperReportDetailsProvider {

	protected String title;
	protected String reportDisplayName;
	protected String reportName;
	protected String logoPath;
	protected LocaleManager localeManager;
	protected boolean cacheCompiledReports;
	/**
	 * Will be added as it is to the report parameters.
	 */
	protected Map<String, Object> userParameters = new HashMap<String, Object>();
	/**
	 * Will be used to define parameters for performance-evaluations. These values will be added to the report parameters map.
	 */
	protected Map<String, PerformanceEvaluator> evaluators = new HashMap<String, PerformanceEvaluator>();





	/**
	 * A fresh map is built on each call. Evaluators and then user parameters are added last, so an
	 * entry with the same key replaces a general value set above, and user parameters win over
	 * evaluators.
	 */
	public Map<String, Object> getJRParams(ReportParams reportParams) throws ReportingException {
		Map<String,Object> params=new HashMap<String, Object>();
		params.put("REPORT_LOCALE", getApplicationLocale());
		params.put(ReportingConstants.GeneralReportParams.TITLE.getValue(), title);
		// The logo is passed as an open InputStream, which is null when the path does not resolve
		// in the servlet context.
		params.put(ReportingConstants.GeneralReportParams.LOGO_PATH.getValue(), getResournceAsStream(logoPath));
		params.put(ReportingConstants.GeneralReportParams.START_DATE.getValue(), reportParams.getStartDate());
		params.put(ReportingConstants.GeneralReportParams.END_DATE.getValue(), reportParams.getEndDate());
		// The groups are joined into one display string, so ["A", "B"] becomes "A, B".
		params.put(ReportingConstants.GeneralReportParams.GROUPS_LIST.getValue(), getListAsString(reportParams.getGroups()));
		if(!evaluators.isEmpty())	
			params.putAll(evaluators);
		if(!userParameters.isEmpty())
			params.putAll(userParameters);
		return params;
	}



	/**
	 * @return The {@link Locale} object of the current application.
	 */
	protected Locale getApplicationLocale() {
		// This requires setLocaleManager to have been called first.
		return localeManager.getApplicationLocaleObject();
	}




	public boolean isCacheCompiledReports() {
		return cacheCompiledReports;
	}


	public void setCacheCompiledReports(boolean cacheCompiledReports) {
		this.cacheCompiledReports = cacheCompiledReports;
	}


	public void setLocaleManager(LocaleManager localeManager) {
		this.localeManager = localeManager;
	}

	public Map<String, Object> getUserParameters() {
		return userParameters;
	}


	/**
	 * The map is stored as passed, not copied, so later changes to it show up in later getJRParams
	 * calls.
	 */
	public void setUserParameters(Map<String, Object> userParameters) {
		this.userParameters = userParameters;
	}


	public Map<String, PerformanceEvaluator> getEvaluators() {
		return evaluators;
	}


	public void setEvaluators(Map<String, PerformanceEvaluator> evaluators) {
		this.evaluators = evaluators;
	}

	public void setReportDisplayName(String reportDisplayName) {
		this.reportDisplayName = reportDisplayName;
	}

	public String getReportDisplayName() {
		return reportDisplayName;
	}
	
	
	public String getReportName(){
		return reportName;
	}
	

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}
	
	
	/**
	 * @return The title of the Report
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Set the title for the report
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public String getLogoPath() {
		return logoPath;
	}

	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}

	/**
	 * Each group is followed by ", ". Then the last comma is removed and trim drops the trailing
	 * space. For example, "A, B, " becomes "A, B " and then "A, B". An empty list gives "".
	 */
	private String getListAsString(List<String> groups){
		StringBuffer sb = new StringBuffer();
		for(String group : groups){
			sb.append(group);
			sb.append(", ");
		}
		int lastComma = sb.lastIndexOf(",");
		if(lastComma >= 0)
			sb.deleteCharAt(lastComma);
		return sb.toString().trim();
	}


	/**
	 * Gets an input-stream for the provided path using {@link ServletContext#getResourceAsStream(String)}.
	 * @param pathToResource The path to the requested resource.
	 */
	private InputStream getResournceAsStream(String pathToResource){
		// The path is resolved through the servlet context, which requires the application context
		// to be a WebApplicationContext.
		return ((WebApplicationContext)ServletContextHolder.getApplicationContext()).getServletContext().getResourceAsStream(pathToResource); 
	}


}
