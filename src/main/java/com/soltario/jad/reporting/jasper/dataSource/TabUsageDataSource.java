/*
 * Supplies Jasper with tab usage fields from the paged base data source. The base class's next
 * moves to a row and fetches each page from the query executor, and getFieldValue reads the
 * requested field from that row.
 */
package com.soltario.jad.reporting.jasper.dataSource;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.reporting.ReportingConstants.InteractionsReportParams;
import com.soltario.jad.reporting.ReportingConstants.ReportingErrors;
import com.soltario.jad.reporting.ReportingConstants.TabUsageReportParams;
import com.soltario.jad.reporting.engine.ReportQueryCriteria;
import com.soltario.jad.reporting.queryExecutor.TabUsageStats;
import com.soltario.jad.reporting.queryExecutor.interfaces.ReportsQueryExecutor;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * This class is a Jasper {@code JRDataSource} implementation that following the DAO layer and report DB data
 * concerning tab usage statistics, for the reporting components we use the {@code TabUsageStats} entities.
 */
public class TabUsageDataSource extends AbstractPagedJRDataSource<TabUsageStats>
{
	public TabUsageDataSource(ReportQueryCriteria queryCriteria,
			ReportsQueryExecutor<TabUsageStats> queryExecutor)
	{
		super(queryCriteria, queryExecutor);
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException
	{
		Object returnValue = null;
		String name = field.getName();

		// Field names match ignoring case. Every read uses currentStats, so it is valid only after
		// next has returned true.
		if(name.equalsIgnoreCase(TabUsageReportParams.TAB_ID.getValue()))
		{
			returnValue = currentStats.getTabId();
		}
		else if(name.equalsIgnoreCase(TabUsageReportParams.TAB_TIME.getValue()))
		{
			returnValue = currentStats.getTimeInTab();
		}
		else if(name.equalsIgnoreCase(TabUsageReportParams.TIME_PERCENTAGE.getValue()))
		{
			returnValue = currentStats.getTimePercentage();
		}
		else if(name.equalsIgnoreCase(InteractionsReportParams.CALL_REASON.getValue()))
		{
			returnValue = getCallReasonDisplayName(currentStats.getCallReason());
		}
		else
		{
			LogWrapper.warn(ReportingErrors.UNKNOWN_REPORT_FIELD.getErrorCode(), new Object[]{name});
		}

		return returnValue;
	}
}
