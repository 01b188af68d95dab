/*
 * Extends the group-based provider's report parameters with one tab usage data source for each
 * requested group, so each group's subreport reads its own tab statistics.
 */
package com.soltario.jad.reporting.jasper;

import com.soltario.jad.reporting.ReportingConstants.GeneralReportParams;
import com.soltario.jad.reporting.engine.interfaces.ReportParams;
import com.soltario.jad.reporting.exceptions.ReportingException;
import com.soltario.jad.reporting.jasper.dataSource.TabUsageDataSource;
import com.soltario.jad.reporting.queryExecutor.TabUsageStats;
import com.soltario.jad.reporting.queryExecutor.interfaces.ReportsQueryExecutor;

import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;

/**
 * Group based report details provider that adds a tab usage data source per group as the subreport data sources.
 */
public class TabsReportDetailsProvider extends GroupBasedReportDetailsProvider
{
	private ReportsQueryExecutor<TabUsageStats> queryExecutor;

	@Override
	public Map<String, Object> getJRParams(ReportParams reportParams) throws ReportingException
	{
		Map<String, Object> params = super.getJRParams(reportParams);

		Map<String, JRDataSource> dataSources = new HashMap<String, JRDataSource>();
		for (String group : reportParams.getGroups())
		{
			// Each group gets a new data source with criteria for that group and the shared query
			// executor, which setQueryExecutor must set first. A repeated group name replaces the
			// earlier entry.
			dataSources.put(group, new TabUsageDataSource(getReportQueryCriteria(reportParams, group), queryExecutor));
		}

		// The map is added even when there are no groups, so the key is always present.
		params.put(GeneralReportParams.SUBREPORT_DATASOURCE.getValue(), dataSources);
		return params;
	}

	public void setQueryExecutor(ReportsQueryExecutor<TabUsageStats> queryExecutor)
	{
		this.queryExecutor = queryExecutor;
	}
}
