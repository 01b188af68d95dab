package com.soltario.jad.search;

import com.soltario.jad.search.impl.SearchReportedException;
import com.soltario.paging.PagingResults;

import java.io.Serializable;
import java.util.Set;

/**
 * Search engines plugin. for each search engine there should be a dedicated
 * bridge with a dedicated implementation of this interface.
 * 
 * 
 */
public interface SearchBridge extends Serializable {
	/**
	 * gets the name of the search bridge.
	 * 
	 * @return name the search bridge
	 */
	public String getName();

	/**
	 * tells whether the current implementation supports paging or not
	 * 
	 * @return true if paging is supported, false otherwise
	 */
	public boolean supportsPaging();

	/**
	 * Runs the search on the query. Returns a collection of all found results
	 * 
	 * @param query
	 *            the query for search
	 * @return a set of search results
	 * @throws SearchReportedException
	 *             if there is a problem in the search
	 */
	Set<SearchResult> search(SearchQuery query) throws SearchReportedException;

	/**
	 * Runs the search on the query. Returns a collection of found results
	 * according to the first result index and the maximum number of results.
	 * 
	 * 
	 * @param query
	 *            the query for search
	 * @param firstResult
	 *            the index of the first result
	 * @param maxResults
	 *            the maximum number of results
	 * @return a set of search results
	 * @throws SearchReportedException
	 *             if there is a problem in the search
	 */
	PagingResults<SearchResult> search(SearchQuery query, int firstResult, int maxResults) throws SearchReportedException;
}
