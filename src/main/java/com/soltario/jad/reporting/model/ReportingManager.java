/*
 * Serializable base contract for retrieving and cancelling generated reports by ID, singly or in
 * bulk, and for listing available report metadata.
 */
package com.soltario.jad.reporting.model;

import com.soltario.jad.reporting.engine.Report;

import java.io.Serializable;
import java.util.List;

public interface ReportingManager extends Serializable {

    public Report retreiveReport(String reportId);

    public void cancelReport(String reportId);

    public void cancelReports(List<String> reports);

    public List<ReportMetaData> getAvailableReports();
}
