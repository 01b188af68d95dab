/*
 * Interface for a JasperReports asynchronous fill listener that can also hand back a Report
 * object.
 */
package com.soltario.jad.reporting.jasper.interfaces;

import com.soltario.jad.reporting.engine.Report;

import net.sf.jasperreports.engine.fill.AsynchronousFilllListener;

public interface ReportingAsynchronousFilllListener extends AsynchronousFilllListener {

	public Report getReport();
}
