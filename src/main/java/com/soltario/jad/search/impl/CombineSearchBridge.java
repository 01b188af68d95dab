/*
 * Searches every configured bridge with the same query and merges the results into one page by
 * taking them in turn. Each bridge is asked for at most maxResults results, by paging when it
 * supports it and by a full search otherwise. A bridge that throws is logged and left out. The
 * merge takes index 0 of each bridge's results in bridge order, then index 1, and so on, until
 * min(maxResults, total returned) results are taken. Only the paged search is usable; the unpaged
 * one throws.
 */
package com.soltario.jad.search.impl;

import SYSTEM.global.managers.LocaleManager;

import com.soltario.jad.configuration.settings.SettingsDao;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.search.SearchBridge;
import com.soltario.jad.search.SearchErrors;
import com.soltario.jad.search.SearchQuery;
import com.soltario.jad.search.SearchResult;
import com.soltario.jad.search.settings.SearchSetting;
import com.soltario.paging.PagingResults;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A combined searcher which searches on all other bridges implemtations and
 * combines the results.
 * 
 */
public class CombineSearchBridge implements SearchBridge {

	private static final long serialVersionUID = 1L;
	/**
	 * The order of this list decides which bridge's result comes first at each index of the merge.
	 */
	private transient List<SearchBridge> bridges = new ArrayList<SearchBridge>();

	private transient SettingsDao settingsDao;

	private transient LocaleManager localeManager;

	public void setSettingsDao(SettingsDao settingsDao) {
		this.settingsDao = settingsDao;
	}

	public int getPageSize() {
		return settingsDao.getIntSetting("pageSize", SearchSetting.class.getName());
	}

	public void setBridges(List<SearchBridge> bridges) {
		this.bridges = bridges;
	}

	public String getName() {
		return localeManager.getApplicationLocalizationValue("application.search.combinedBridgeName");
	}

	public Set<SearchResult> search(SearchQuery query) {
		throw new UnsupportedOperationException("CombineSearchBridge does not support paging");
	}

	@Override
	public PagingResults<SearchResult> search(SearchQuery query, int firstResult, int maxResults) {
		LogWrapper.debug("CombineSearchBridge.search()");
		final Set<SearchResult> results = new LinkedHashSet<SearchResult>();
		final List<SearchResult[]> allResults = new ArrayList<SearchResult[]>();
		final int pageSize = maxResults;
		int allBridgesResults = 0;
		for (SearchBridge searchBridge : bridges) {
			LogWrapper.debug("Going to search on " + searchBridge.getName());
			PagingResults<SearchResult> pagedSearchResult = null;
			try {
				if (!searchBridge.supportsPaging()) {
					Set<SearchResult> nonPagedResults = searchBridge.search(query);
					pagedSearchResult = new PagingResults<SearchResult>();
					pagedSearchResult.setResults(nonPagedResults);
					pagedSearchResult.setTotalCount(getPageSize());
				} else {
					// Each paging bridge is asked for its first pageSize results; the firstResult
					// argument is not forwarded.
					pagedSearchResult = searchBridge.search(query, 0, pageSize);
				}
			} catch (Exception e) {
				LogWrapper.error(SearchErrors.FAILED_TO_SEARCH_ON_BRIDGE.getErrorCode(), searchBridge.getName(), e.getMessage());
			}
			if (pagedSearchResult != null && pagedSearchResult.getResults() != null) {
				final Set<SearchResult> searchBridgeResults = (Set<SearchResult>) pagedSearchResult.getResults();
				final int size = searchBridgeResults.size();
				allBridgesResults += size;
				LogWrapper.debug("Returned " + size + " results");
				// The set is copied into an array in its iteration order so the merge can reach
				// each bridge's nth result by index.
				allResults.add(searchBridgeResults.toArray(new SearchResult[size]));
			}
		}
		// take results from the bridges in turn, one index at a time
		int resultsAdded = 0;
		int index = 0;
		// Example: bridge A returns a0,a1,a2 and B returns b0, with maxResults 3. The limit is 3.
		// Index 0 adds a0 and b0, and index 1 adds a1 and reaches the limit, giving a0,b0,a1. With
		// zero or negative maxResults, or no results at all, the loop is skipped and the page is
		// empty.
		int limit = Math.min(pageSize, allBridgesResults);
		LogWrapper.debug("CombineSearchBridge.search() limit = " + limit);
		while (resultsAdded < limit) {
			LogWrapper.debug("CombineSearchBridge.search() in the while loop. Try to add more results");
			for (SearchResult[] resultsArray : allResults) {
				LogWrapper.debug("CombineSearchBridge.search() in the for loop. Iterate on allResults.");
				// Stops mid-round once the limit is met, so later bridges add nothing past it.
				if (resultsAdded == limit) {
					LogWrapper.debug("CombineSearchBridge.search() off the limit, break the for loop");
					break;
				}
				if (resultsArray.length > index) {
					LogWrapper.debug("CombineSearchBridge.search() take from index " + index);
					results.add(resultsArray[index]);
					resultsAdded++;
					LogWrapper.debug("CombineSearchBridge.search() now resultsAdded " + resultsAdded);
				}
			}
			index++;
		}
		final PagingResults<SearchResult> searchPagingResults = new PagingResults<SearchResult>();
		searchPagingResults.setTotalCount(resultsAdded);
		searchPagingResults.setResults(results);
		return searchPagingResults;
	}

	public boolean supportsPaging() {
		return true;
	}

	public LocaleManager getLocaleManager() {
		return localeManager;
	}

	public void setLocaleManager(LocaleManager localeManager) {
		this.localeManager = localeManager;
	}

}
