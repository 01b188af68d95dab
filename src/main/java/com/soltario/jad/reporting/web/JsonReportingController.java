/*
 * Handles reporting requests over HTTP by passing each one to a ReportsDisplayManager. It can
 * start a report, send a finished report as PDF bytes, cancel a report, and list groups and
 * available reports. runReport returns an id that the client later sends to displayReport or
 * cancelReport in a BasicReportCommand. The list actions build their responses with the inherited
 * generateModelAndView, while the report actions write directly to the response. initBinder sets
 * how request text is converted into command fields before these methods receive them.
 */
package com.soltario.jad.reporting.web;

import com.soltario.jad.feature.web.WorkspaceJsonController;
import com.soltario.jad.messaging.web.GroupWrapper;
import com.soltario.jad.reporting.engine.Report;
import com.soltario.jad.reporting.model.ReportMetaData;
import com.soltario.jad.reporting.model.ReportsDisplayManager;
import com.soltario.logging.LogWrapper;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.servlet.ModelAndView;

/**
 * Controller to run, display and cancel reports. A report is displayed by
 * sending a byte[] (of the PDF report) to the response.
 *
 */
public class JsonReportingController extends WorkspaceJsonController implements Serializable {

    private static final long serialVersionUID = 1L;
    
    /**
     * Transient, so it is not serialized with the controller and is null after deserialization
     * until setReportingManager runs again.
     */
    private transient ReportsDisplayManager reportingManager;
    
    
    public void runReport(HttpServletRequest request, HttpServletResponse response, RunReportCommand fieldCommand) throws Exception{
        String reportId = reportingManager.runReport(fieldCommand);
        // The id is written as the plain response body so the client can pass it back to
        // displayReport or cancelReport.
        response.getWriter().write(reportId);
    }
    
    public void displayReport(HttpServletRequest request, HttpServletResponse response, BasicReportCommand fieldCommand) throws Exception{
        
        Report report = reportingManager.retreiveReport(fieldCommand.getReportId());
        
        if (report != null){
            // reset clears any buffered output and headers so that only the PDF bytes follow the
            // content type.
            response.reset();
            response.setContentType("application/pdf");
            response.getOutputStream().write(report.getReportContent());
            response.getOutputStream().flush();
        }
        else{
        	LogWrapper.debug("Report returned as null. Report id: " + fieldCommand.getReportId());
            // A missing report gets no error status; the caller receives this text instead of PDF
            // data.
            response.getWriter().write("Report does not exist");
        }
    }
    
    public void cancelReport(HttpServletRequest request, HttpServletResponse response, BasicReportCommand fieldCommand) throws Exception{
        reportingManager.cancelReport(fieldCommand.getReportId());
    }
    
    public ModelAndView getGroups(HttpServletRequest request, HttpServletResponse response) throws Exception{
        List<String> groups = reportingManager.getGroupsForReport();
        ModelAndView modelAndView = generateModelAndView(GroupWrapper.wrapList(groups));
        return modelAndView;
    }
    
    public ModelAndView getAvailableReports(HttpServletRequest request, HttpServletResponse response) throws Exception{
        List<ReportMetaData> reports = reportingManager.getAvailableReports();
        ModelAndView modelAndView = generateModelAndView(reports);
        return modelAndView;
    }
    
    
    @Override
    protected void initBinder(HttpServletRequest request, ServletRequestDataBinder binder) throws Exception{
        // Non-lenient parsing rejects out-of-range values such as month 13 instead of rolling them
        // over, and the true flag on CustomDateEditor turns an empty field into null.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm");
        dateFormat.setLenient(false);
        binder.registerCustomEditor(Date.class, new CustomDateEditor(dateFormat, true));
        // Every List field is filled by splitting the text on commas, so a,b,c becomes three
        // entries.
        binder.registerCustomEditor(List.class, new CustomStringsListEditor(","));
        super.initBinder(request, binder);
    }

    /**
     * @param reportingManager the reportingManager to set
     */
    public void setReportingManager(ReportsDisplayManager reportingManager) {
        this.reportingManager = reportingManager;
    }

    /**
     * @return the reportingManager
     */
    public ReportsDisplayManager getReportingManager() {
        return reportingManager;
    }

    
    
}
