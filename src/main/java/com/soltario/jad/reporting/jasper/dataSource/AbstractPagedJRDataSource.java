package com.soltario.jad.reporting.jasper.dataSource;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.reporting.ReportingConstants.GeneralReportParams;
import com.soltario.jad.reporting.engine.ReportQueryCriteria;
import com.soltario.jad.reporting.queryExecutor.interfaces.ReportsQueryExecutor;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;

/**
 * This class is a Jasper {@code JRDataSource} that gets its data page by page from the query executor.
 */
public abstract class AbstractPagedJRDataSource<T> implements JRDataSource
{
	protected ReportsQueryExecutor<T> queryExecutor;

	protected ReportQueryCriteria queryCriteria;
	/**
	 * The number of rows requested from the executor for each page.
	 */
	protected int RESULTS_PAGING_SIZE = 1000;

	protected Iterator<T> statsIterator;
	protected int statsCount = 0;

	protected T currentStats;
	protected Collection<T> stats;

	public AbstractPagedJRDataSource(ReportQueryCriteria queryCriteria,
			ReportsQueryExecutor<T> queryExecutor)
	{
		super();

		this.queryExecutor = queryExecutor;
		this.queryCriteria = queryCriteria;
	}

	@Override
	public boolean next() throws JRException
	{
		// The first call loads the first page, at offset 0.
		if(stats == null)
		{
			stats = getStats();
			initIterator();
		}

		// The counter is incremented after a row is read, so it counts the earlier calls to next. It
		// is passed to the executor as the page offset. For example, with a page of 1000 rows, the
		// 1001st call fetches the next page with statsCount 1000.
		boolean hasNext = false;
		if(statsIterator != null)
		{
			hasNext = statsIterator.hasNext();
			if(hasNext)
			{
				currentStats = statsIterator.next();
				hasNext = true;
			}
			else
			{
				// When the current page is used up, the next page is queried. An empty page,
				// including one returned after a query error, ends the data source instead of
				// failing the fill.
				stats = getStats();
				initIterator();
				if(stats.size() > 0)
				{
					currentStats = statsIterator.next();
					hasNext = true;
				}
			}
		}

		statsCount++;
		return hasNext;
	};

	/**
	 * This method is responsible for calling the {@code queryExecutor} in order to get the current statistic to
	 * the report, if the execution of query causes an exception, then empty list of stats will be returned.
	 *
	 * @return stats returned as a result of query for the current page (based on the current {@code statsCount} value).
	 */
	protected Collection<T> getStats()
	{
		try
		{
			return queryExecutor.getData(queryCriteria, statsCount, RESULTS_PAGING_SIZE);
		}
		catch (Exception e)
		{
			LogWrapper.error(e);
			return Collections.emptyList();
		}
	}

	private void initIterator()
	{
		if(stats != null)
		{
			statsIterator = stats.iterator();
		}
	}

	protected String getCallReasonDisplayName(String callReason)
	{
		// callReason must not be null. A value matching the empty marker, in any case, is shown as
		// the default call reason.
		if(callReason.equalsIgnoreCase(GeneralReportParams.EMPTY_CALLREASON.getValue()))
		{
			return GeneralReportParams.DEFAULT_CALLREASON.getValue();
		}
		else
		{
			return callReason;
		}
	}

	public void setQueryExecutor(ReportsQueryExecutor<T> queryExecutor)
	{
		this.queryExecutor = queryExecutor;
	}

	public ReportsQueryExecutor<T> getQueryExecutor()
	{
		return queryExecutor;
	}
}
