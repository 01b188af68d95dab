/*
 * Feeds 1001 integers through an anonymous executor whose paged getData returns clamped sublists,
 * and checks that next() on the data source yields every row exactly once, in order.
 */
package com.soltario.jad.reporting.jasper.dataSource;

import static org.junit.Assert.assertEquals;

import com.soltario.jad.reporting.engine.ReportQueryCriteria;
import com.soltario.jad.reporting.queryExecutor.interfaces.ReportsQueryExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.sf.jasperreports.engine.JRField;

import org.junit.Test;

/**
 * The paged data source reads the rows of its query executor page by page.
 */
public class AbstractPagedJRDataSourceTest {

	@Test
	public void everyRowIsReadAcrossAPageBoundary() throws Exception {
		final List<Integer> rows = new ArrayList<Integer>();
		// One more than a thousand, so any page size up to 1000 needs at least two pages.
		for (int i = 0; i < 1001; i++) {
			rows.add(i);
		}
		ReportsQueryExecutor<Integer> executor = new ReportsQueryExecutor<Integer>() {
			public Collection<Integer> getData(ReportQueryCriteria reportCriteria) {
				return rows;
			}

			public Collection<Integer> getData(ReportQueryCriteria reportCriteria, int firstResult, int maxResults) {
				// Clamped on both ends: asking from 1000 for 1000 rows gives the single row 1000,
				// and asking from 2000 gives an empty list, which ends the read.
				return rows.subList(Math.min(firstResult, rows.size()), Math.min(firstResult + maxResults, rows.size()));
			}
		};
		AbstractPagedJRDataSource<Integer> dataSource = new AbstractPagedJRDataSource<Integer>(null, executor) {
			public Object getFieldValue(JRField field) {
				// Returns the current row, so each field read records the row the data source is
				// on.
				return currentStats;
			}
		};
		List<Object> read = new ArrayList<Object>();
		while (dataSource.next()) {
			read.add(dataSource.getFieldValue(null));
		}
		assertEquals(rows, read);
	}
}
