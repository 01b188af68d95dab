/*
 * Starts, retrieves and cancels reports through a ReportsGenerationManager while remembering each
 * outstanding report ID with the params it was started with. Retrieving or cancelling removes the
 * ID from that map. The map is the only non-transient field, so after failover, failoverRecovery
 * re-registers for global actions and resubmits every remembered report under its old ID. On
 * logout or destroy all outstanding reports are cancelled once. init must run after
 * setSharedDataImpl so those global actions reach this object.
 */
package com.soltario.jad.reporting.model;

import SYSTEM.global.GlobalAction;
import SYSTEM.global.GlobalActionHandler;
import SYSTEM.global.GlobalActionNames;
import SYSTEM.global.GlobalActionOrder;
import SYSTEM.global.SharedDataImpl;

import com.soltario.jad.core.ServletContextHolder;
import com.soltario.jad.failover.FailOverAware;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.rap.entities.RAPConstants;
import com.soltario.jad.rap.provider.Authorization;
import com.soltario.jad.rap.provider.UsersManager;
import com.soltario.jad.reporting.engine.Report;
import com.soltario.jad.reporting.engine.interfaces.ReportParams;
import com.soltario.jad.reporting.engine.interfaces.ReportsGenerationManager;
import com.soltario.jad.reporting.events.interfaces.ReportEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DefaultReportingManager implements ReportsDisplayManager, FailOverAware, GlobalActionHandler {

    private static final long serialVersionUID = 1L;

    private transient ReportsGenerationManager reportsGenerationManager;

    /**
     * Report ID to start params; kept non-transient so failoverRecovery can resubmit the reports
     * after the object is restored.
     */
    private Map<String, ReportParams> runningReports = new HashMap<String, ReportParams>();

    private transient UsersManager usersManager;

    private transient Authorization authorization;

    private transient SharedDataImpl sharedDataImpl;

    /**
     * Makes cancelOnSessionEnd act only once when logout is followed by destroy; being transient,
     * it reads false again after deserialization.
     */
    private transient boolean canceled = false;

    public void init() {

	sharedDataImpl.registerGlobalActionHandler(this);
    }

    @Override
    public void cancelReport(String reportId) {

	runningReports.remove(reportId);
	reportsGenerationManager.cancelReport(reportId);
    }

    @Override
    public Report retreiveReport(String reportId) {

	// Retrieval also drops the ID, so a retrieved report is neither resubmitted on failover nor
	// cancelled at logout.
	runningReports.remove(reportId);
	return reportsGenerationManager.retreiveReport(reportId);
    }

    @Override
    public String runReport(ReportParams params) {

	ReportEventListener listener = (ReportEventListener) ServletContextHolder.getApplicationContext().getBean("reportEventListener");
	String reportID = reportsGenerationManager.runReport(params, listener);
	// Recorded only after the generation manager returns an ID, so a submission that throws leaves
	// no entry.
	runningReports.put(reportID, params);

	return reportID;
    }

    @Override
    public List<String> getGroupsForReport() {

	List<String> groups = null;
	if (canSeeAllGroups()) {
	    groups = usersManager.getAllGroups();
	} else {
	    // Without the reports-superuser privilege, only groups the current user supervises are
	    // offered.
	    groups = new ArrayList<String>(usersManager.getSupervisedGroups(usersManager.getCurrentUserName()));
	}
	return groups;
    }

    private boolean canSeeAllGroups() {

	return authorization.isPrivileged(RAPConstants.Privileges.ReportsSuperUser.getPrivilege());
    }

    @Override
    public List<ReportMetaData> getAvailableReports() {

	return reportsGenerationManager.getAvailableReports();
    }

    @GlobalAction(actionName = GlobalActionNames.LOGOUT, order = GlobalActionOrder.BEFORE)
    public void onLogout(HttpServletRequest request, HttpServletResponse response, String reason, boolean isNewDepartment) {

	cancelOnSessionEnd();
    }

    @GlobalAction(actionName = GlobalActionNames.ON_DESTROY, order = GlobalActionOrder.BEFORE)
    public void onDestroy() {

	cancelOnSessionEnd();
    }

    private void cancelOnSessionEnd() {

	if (!canceled) {
	    canceled = true;
	    // Iterates a copy of the keys because cancelReports removes entries from runningReports,
	    // which would otherwise break iteration over the live key set.
	    List<String> reports = new ArrayList<String>(runningReports.keySet());
	    cancelReports(reports);
	}
    }

    public void failoverRecovery(HttpServletRequest request, HttpServletResponse response) {

	sharedDataImpl.registerGlobalActionHandler(this);
	// Each report is rerun under its stored ID with a fresh listener bean, because listeners are
	// not kept in the map.
	for (Map.Entry<String, ReportParams> entry : runningReports.entrySet()) {
	    ReportEventListener listener = (ReportEventListener) ServletContextHolder.getApplicationContext().getBean("reportEventListener");
	    LogWrapper.debug("RpoertingManager: recovering from failover. Running reports again. Runnig report: " + entry.getKey());
	    reportsGenerationManager.runReport(entry.getKey(), entry.getValue(), listener);
	}
    }

    @Override
    public void cancelReports(List<String> reports) {

	// Entries are dropped locally before the generation manager is asked to cancel the whole list.
	for (String report : reports) {
	    runningReports.remove(report);
	}
	reportsGenerationManager.cancelReports(reports);

    }

    public void setReportsGenerationManager(ReportsGenerationManager reportsGenerationManager) {

	this.reportsGenerationManager = reportsGenerationManager;
    }

    public void setUsersManager(UsersManager usersManager) {

	this.usersManager = usersManager;
    }

    public void setAuthorization(Authorization authorization) {

	this.authorization = authorization;
    }

    public void setSharedDataImpl(SharedDataImpl sharedDataImpl) {

	this.sharedDataImpl = sharedDataImpl;
    }
}
