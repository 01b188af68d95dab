package com.soltario.jad.reporting.jasper;

import com.soltario.jad.core.ServletContextHolder;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.reporting.ReportingConstants;
import com.soltario.jad.reporting.exceptions.ReportingException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.springframework.web.context.WebApplicationContext;

/**
 * A static factory that loads or compiles reports, optionally caching the compiled result.
 * 
 * 
 */
public class CompiledReportFactory {

	/**
	 * The cache is shared by all callers for the life of the class. It is keyed by the exact
	 * reportUrl string, so two spellings of one path are cached separately.
	 */
	private static HashMap<String, JasperReport> reports = new HashMap<String, JasperReport>();
	private static final String DESIGN_SUFFIX = "jrxml";
	private static final String COMPILED_SUFFIX = "jasper";
	
	
	/**
	 * @see {@link CompiledReportFactory#getCompiledReport(String, boolean)}
	 */
	public static JasperReport getCompiledReport(String reportUrl) throws ReportingException {
		return getCompiledReport(reportUrl,true);
	}
	/**
	 * Retrieves a compiled report based on the supplied parameters.
	 * @param reportUrl A url to either a jrxml (report definition) or a jasper (compiled report) resource.
	 * @param cacheCompiledReport Markers whether this report should be cached for future use.
	 * @return A JasperReport object capable of filling operations.
	 * @throws ReportingException In case the report could not be found or failed to load/compile
	 */
	public static JasperReport getCompiledReport(String reportUrl,boolean cacheCompiledReport) throws ReportingException {

		LogWrapper.debug("CompiledReportFactory: getting report from path: "+reportUrl);

		String suffix = getUrlSuffix(reportUrl);		
		JasperReport report = null;

		// With caching off, the cache is neither read nor written, so every call loads or compiles
		// the report again.
		if(cacheCompiledReport){
			LogWrapper.debug("CompiledReportFactory: trying to load the compiled report from cache");
			synchronized (reports) {
				report = reports.get(reportUrl);
			}
		}

		if (report == null) {
			// The resource is looked up before the suffix is checked, so a missing file gives a
			// ReportingException even when the suffix is unknown.
			InputStream input = ((WebApplicationContext)ServletContextHolder.getApplicationContext()).getServletContext().getResourceAsStream(reportUrl);
			if(input==null){
				LogWrapper.error(ReportingConstants.ReportingErrors.REPORT_DESIGN_NOT_FOUND.getErrorCode(), new Object[]{reportUrl});
				throw new ReportingException("Report file was not found in given path: "+reportUrl);
			}
			// The suffix comparison ignores case, so ".JASPER" is also loaded as a compiled
			// report.
			try {
			if (suffix.equalsIgnoreCase(COMPILED_SUFFIX)) {
				// The report is already compiled:
				try {
					LogWrapper.debug("CompiledReportFactory: Going to load the compiled report from the given path");
					report = (JasperReport) JRLoader.loadObject(input);
				} catch (JRException e) {
					LogWrapper.error(ReportingConstants.ReportingErrors.LOADING_COMPILED_REPORT_FAILED.getErrorCode(), new Object[]{reportUrl});
					throw new ReportingException(e.getMessage(),e);
				}

			} else if (suffix.equalsIgnoreCase(DESIGN_SUFFIX)) {
				// The report is an xml design:
				try {
					LogWrapper.debug("CompiledReportFactory: The requested report is not compiled yet - going to compile it now");
					report = JasperCompileManager.compileReport(input);
				} catch (JRException e) {
					LogWrapper.error(ReportingConstants.ReportingErrors.REPORT_COMPILATION_FAILED.getErrorCode(), new Object[]{reportUrl});
					throw new ReportingException(e.getMessage(),e);
				}
			} else{
				// An unexpected suffix throws an unchecked exception, not ReportingException.
				throw new IllegalArgumentException("The provided reportUrl does not have an expected suffix." +
						"Provided paths should be to either *."+DESIGN_SUFFIX+" or *."+COMPILED_SUFFIX+" file." +
						"The given url was with the suffix: "+suffix);
			}
			} finally {
				closeQuietly(input);
			}

		}
		// A cache hit is stored again too, which just replaces the entry with the same object.
		if(cacheCompiledReport){
			LogWrapper.debug("CompiledReportFactory: Going to cache the comiled report");
			synchronized (reports) {
				reports.put(reportUrl, report);
			}
		}
		return report;
	}


	private static void closeQuietly(InputStream input) {
		try {
			input.close();
		} catch (IOException e) {
			LogWrapper.debug("CompiledReportFactory: failed to close report stream: "+e.getMessage());
		}
	}

	private static String getUrlSuffix(String reportUrl) {
		// This takes the text after the last dot, so "/reports/a.jrxml" gives "jrxml". With no
		// dot, lastIndexOf gives -1 and the whole URL is returned.
		return reportUrl.substring(reportUrl.lastIndexOf('.')+1).trim();
	}
}
