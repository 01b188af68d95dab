package com.soltario.jad.reporting.jasper;

import com.soltario.jad.reporting.ReportingConstants;
import com.soltario.jad.reporting.engine.interfaces.ReportParams;
import com.soltario.jad.reporting.entities.InteractionsData;
import com.soltario.jad.reporting.exceptions.ReportingException;
import com.soltario.jad.reporting.jasper.dataSource.InteractionsDataSource;
import com.soltario.jad.reporting.queryExecutor.interfaces.ReportsQueryExecutor;

import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;

/**
 * The details provider for the interactions-report.<br><br>
 * This implementation extends {@link GroupBasedReportDetailsProvider}
 * The following parameters will be set as part of the returned parameter-list.
 * <li><ul>SUBREPORT_DATASOURCE: Map&lt;String,{@link JRDataSource}&gt; which will be supplied to the sub-reports.</ul></li>
 *
 * 
 */
public class InteractionsReportDetailsProvider extends GroupBasedReportDetailsProvider {

	private ReportsQueryExecutor<InteractionsData> queryExecutor;

	@Override
	public Map<String, Object> getJRParams(ReportParams reportParams) throws ReportingException {

			// The sub-report data sources are added after the inherited parameters, so this key
			// overrides any user parameter with the same name.
			Map<String,Object> params=super.getJRParams(reportParams);
	
			Map<String,JRDataSource> dataSources = new HashMap<String, JRDataSource>();
			// One data source is built per group and keyed by group name, so each sub-report gets
			// its own group's data. Duplicate group names collapse into one entry.
			for(String group : reportParams.getGroups()){
				dataSources.put(group, new InteractionsDataSource(getReportQueryCriteria(reportParams, group), queryExecutor));
			}
			
			params.put(ReportingConstants.GeneralReportParams.SUBREPORT_DATASOURCE.getValue(), dataSources);
			
			return params;
	}
	

		/**
		 * Sets the query-executor to be used by the relevant data-sources.
		 * @param queryExecutor
		 */
		public void setQueryExecutor(
				ReportsQueryExecutor<InteractionsData> queryExecutor) {
			// The query executor must be set before getJRParams, because every data source built
			// there uses it.
			this.queryExecutor = queryExecutor;
		}

	
}
