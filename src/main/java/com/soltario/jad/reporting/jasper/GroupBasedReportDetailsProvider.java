package com.soltario.jad.reporting.jasper;

import com.soltario.jad.rap.interfaces.CommonUser;
import com.soltario.jad.rap.provider.UsersManager;
import com.soltario.jad.reporting.engine.ReportQueryCriteria;
import com.soltario.jad.reporting.engine.interfaces.ReportParams;
import com.soltario.jad.reporting.exceptions.ReportingException;
import com.soltario.jad.reporting.jasper.dataSource.GroupListDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperReport;

/**
 * A {@link JasperReportDetailsProvider} that will most likely have a master-report with several sub-reports.
 * The group-based implementation will loop over the provided list of groups and produce a sub-report for each one of them.
 * <br><br>
 * Use this class if you need to provide group-based statistical data from data source.
 * When this class is in use, a {@link UsersManager} must be introduced as a property in the corresponding Spring-Bean. 
 * 
 *
 */
public abstract class GroupBasedReportDetailsProvider extends CommonReportDetailsProvider{
	
	/**
	 * A mapping between a sub-report data source parameter and it's URL. Will be used by the master report to address relevant sub-reports.
	 */
	protected HashMap<String, String> subReportsUrls;
	
	protected String masterReportUrl;
	
	private UsersManager usersManager;
	

	/**
	 *	Returns the suitable compiled report based on the provided reportParams.
	 *	@see CompiledReportFactory#getCompiledReport(String,boolean)
	 */
	@Override
	public JasperReport getJRCompiledReport(ReportParams reportParams) throws ReportingException {
		// Only the master report is returned here. The sub-reports are compiled in getJRParams.
		return CompiledReportFactory.getCompiledReport(masterReportUrl, isCacheCompiledReports());
	}

	
	@Override
	public JRDataSource getJRDataSource(ReportParams reportParams) throws ReportingException {
		// The master report's rows are the groups, one row per group, and each row drives one
		// sub-report.
		return new GroupListDataSource(reportParams.getGroups());
	}
	
	
	@Override
	public Map<String, Object> getJRParams(ReportParams reportParams) throws ReportingException {
		// The general parameters come first, so a sub-report key equal to one of them replaces
		// that value.
		Map<String,Object> params=super.getJRParams(reportParams);

		// subReportsUrls must be set before this is called. Each sub-report is compiled or taken
		// from the cache under the same caching flag as the master report.
		for (Map.Entry<String, String> subReportUrl : subReportsUrls.entrySet()){
				// A failure on any sub-report aborts building all the parameters with a
				// ReportingException.
				params.put(subReportUrl.getKey(), CompiledReportFactory.getCompiledReport(subReportUrl.getValue(),isCacheCompiledReports()));
		}
		
		return params;
		
	}

	/**
	 * Collects the users of the provided group and returns a {@link ReportQueryCriteria} object wrapping the provided report-parameters.
	 * @param reportParams The report-parameters. The returned report-query will contain these parameters.
	 * @param groupName A group's name.
	 * @return A report-query object ready to be used by a {@link ReportsQueryExecutor}.
	 */
	protected ReportQueryCriteria getReportQueryCriteria(ReportParams reportParams,
			String groupName) {
		
		// This requires setUsersManager. The users are copied into a new list in the order the map
		// returns its values.
		Map<String, CommonUser> users = usersManager.getUsersForGroup(groupName);
		return new ReportQueryCriteria(reportParams, new ArrayList<CommonUser>(users.values()));
	}
	
	public HashMap<String, String> getSubReportsUrls() {
		return subReportsUrls;
	}
	
	public void setSubReportsUrls(HashMap<String, String> subReportsUrls) {
		this.subReportsUrls = subReportsUrls;
	}

	public String getMasterReportUrl() {
		return masterReportUrl;
	}

	public void setMasterReportUrl(String masterReportUrl) {
		this.masterReportUrl = masterReportUrl;
	}
	
	public void setUsersManager(UsersManager usersManager) {
		this.usersManager = usersManager;
	}
	
	public UsersManager getUsersManager() {
		return usersManager;
	}
}
