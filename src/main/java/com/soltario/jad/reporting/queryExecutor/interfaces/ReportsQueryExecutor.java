package com.soltario.jad.reporting.queryExecutor.interfaces;

import com.soltario.jad.reporting.engine.ReportQueryCriteria;

import java.util.Collection;

/**
 *
 * Interface for report's query executor.
 *
 */
public interface ReportsQueryExecutor<T>{

    /**
     *
     * Get the queries result objects that matches the reportCriteria provided.
     *
     * @param reportCriteria - the specific report's criteria object
     * @return a Collection of queries result objects as defined for the report
     */
    public Collection<T> getData(ReportQueryCriteria reportCriteria);

    /**
     *
     * Get the queries result objects that matches the reportCriteria provided.
     *
     * @param reportCriteria - the specific report's criteria object
     * @param firstResult - the first index of the queries result set to return
     * @param maxResults - the max number of queries result object to return
     * @return a Collection of queries result objects as defined for the report
     */
    public Collection<T> getData(ReportQueryCriteria reportCriteria, int firstResult, int maxResults);

}
