package com.soltario.jad.search.interfaces;

import com.soltario.jad.search.SearchQuery;
import com.soltario.jad.search.SearchResult;
import com.soltario.jad.search.impl.SearchReportedException;
import com.soltario.jad.search.web.SearchBridgeInfo;
import com.soltario.paging.PagingResults;

import java.util.Collection;
import java.util.Set;

public interface SearchManager
{
	public static final String COMBINE = "combine";
	public static final String SEPARATE = "separate";
	public static final int DEFAULT_PAGE_SIZE = 10;

	/** Gets search results over a collection of Search Bridges
	 * 
	 * @param searchQuery
	 * @param bridgeName
	 * @return set of search results
	 * @throws SearchReportedException 
	 */
	Set<SearchResult> search(SearchQuery searchQuery, String bridgeName) throws SearchReportedException;
	
	/**
	 * Search for searchQuery on some search-location(s) which are named bridgeName.
	 * The search result is always a multi-window of search results.
	 * This search returns result in page, means there is a limit of the number
	 * of results that will return from each search.
	 * For the first call to this method you need to ask for offset of 0
	 * and for next call if user ask to see more result then offset should be
	 * the existed offset plus the number of results you ask in every call
	 * so if you ask for 20 first you give offset of 0 and second call
	 * you will give offset of 20 and so on.
	 * In order to know how many of this result has to fetch, use limit.
	 * If limit is set to -1 the search algorithm will try to fetch all data
	 * in the one call to this method, so use it with care!
	 * 
	 * @param searchQuery - the query object that will be searched
	 * @param offset - where from to start fetching results
	 * @param limit - hom many results to fetch 
	 * @param bridgeName - on what bridges to perform the search
	 * @return
	 * @throws SearchReportedException
	 */
	PagingResults<SearchResult> search(SearchQuery searchQuery, int offset, int limit, String bridgeName) throws SearchReportedException;
	
	/**
	 * Get a collection of all know search bridges
	 * 
	 * @return get collection of SearchBridge beans
	 */
	Collection<SearchBridgeInfo> getSearchBridgesCollection();
	
	/**
	 * Get the page size of the results in the search
	 * @return number of results on one page
	 */
	int getPageSize();
	
	/**
	 * Get the location of the documents in the file system.
	 * 
	 * @return location of the documents in the file system
	 */
	String getDocumentLocation();
}
