/*
 * Holds only the report id that the reporting controller's display and cancel actions read.
 */
package com.soltario.jad.reporting.web;

import java.io.Serializable;

public class BasicReportCommand implements Serializable{

    private static final long serialVersionUID = 1L;

    private String reportId;
    
    public void setReportId(String reportId) {
        this.reportId = reportId;
    }
    
    public String getReportId() {
        return reportId;
    }
}
