/*
 * Entry point for searches: picks a bridge by name and search mode, then runs the query on it with
 * or without paging. Mode, page size and document location are read from settingsDao on each call
 * under the SearchSetting class name and are not cached here. In combine mode, or when the
 * combined bridge's name is requested, every search goes to the single combined bridge; otherwise
 * the name is matched against each separate bridge's getName. Queries with null, empty or
 * whitespace-only text never reach a bridge and give an empty result. getSearchBridgesCollection
 * lists the bridges the UI can offer under the same mode.
 */
package com.soltario.jad.search.impl;

import SYSTEM.global.managers.LocaleManager;

import com.soltario.jad.configuration.settings.SettingsDao;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.search.SearchBridge;
import com.soltario.jad.search.SearchException;
import com.soltario.jad.search.SearchQuery;
import com.soltario.jad.search.SearchResult;
import com.soltario.jad.search.interfaces.SearchManager;
import com.soltario.jad.search.settings.SearchSetting;
import com.soltario.jad.search.web.SearchBridgeInfo;
import com.soltario.paging.PagingResults;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The default implementation for the search Interface.
 * 
 * This implementation creates and traverses on all search bridges and thus
 * allowing search on all of them
 * 
 */
public class SearchManagerImpl implements SearchManager, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The separate bridges are scanned in list order, and the first whose localized name equals
	 * the requested one wins.
	 */
	private transient List<SearchBridge> bridges = new ArrayList<SearchBridge>();

	/**
	 * Used for every search in combine mode and whenever the combined bridge's localized name is
	 * requested.
	 */
	private transient SearchBridge combineSearchBridge;

	private transient SettingsDao settingsDao;

	private transient LocaleManager localeManager;

	public String getMode() {
		return settingsDao.getStringSetting("searchMode", SearchSetting.class.getName());
	}

	@Override
	public int getPageSize() {
		return settingsDao.getIntSetting("pageSize", SearchSetting.class.getName());
	}

	@Override
	public String getDocumentLocation() {
		return settingsDao.getStringSetting("documentLocation", SearchSetting.class.getName());
	}

	public void setBridges(List<SearchBridge> bridges) {
		this.bridges = bridges;
	}

	/**
	 * returns the current search bridge by the name, according to the mode the
	 * component runs (combined or separate)
	 * 
	 * @param name
	 *            the bridge name
	 * @return the matching search bridge
	 */
	private SearchBridge getBridge(String name) {
		LogWrapper.debug("SearchManagerImpl.getBridge() name " + name);
		// The mode is compared case-sensitively to "combine" here. Outside combine mode, a null
		// name throws NullPointerException and a name that no bridge has throws SearchException.
		if (!"combine".equals(getMode()) && !name.equals(localeManager.getApplicationLocalizationValue("application.search.combinedBridgeName"))) {
			LogWrapper.debug("the mode is separate. Return the bridge by name");
			for (SearchBridge searchBridge : bridges) {
				if (searchBridge.getName().equals(name)) {
					return searchBridge;
				}
			}
			throw new SearchException("Could not find the bridge for name " + name);
		}
		LogWrapper.debug("the mode is combine. Return the combineSearchBridge");
		return combineSearchBridge;
	}

	public Set<SearchResult> search(SearchQuery query, String bridgeName) throws SearchReportedException {
		if (isEmptyQuery(query)) {
			// An empty query is answered without looking up a bridge, so an unknown bridge name
			// raises no error here.
			return new HashSet<SearchResult>(0);
		}
		SearchBridge searchBridge = getBridge(bridgeName);
		return searchBridge.search(query);
	}

	public PagingResults<SearchResult> search(SearchQuery query, int firstResult, int maxResults, String bridgeName) throws SearchReportedException {
		PagingResults<SearchResult> psr;
		if (isEmptyQuery(query)) {
			psr = new PagingResults<SearchResult>();
			// No total count is set on this empty page.
			psr.setResults(new HashSet<SearchResult>(0));

			return psr;
		}

		SearchBridge searchBridge = getBridge(bridgeName);
		boolean supportsPaging = searchBridge.supportsPaging();

		if (!supportsPaging) {
			Set<SearchResult> results = searchBridge.search(query);
			psr = new PagingResults<SearchResult>();
			psr.setResults(results);

			// A non-paging bridge returns everything and ignores firstResult and maxResults. The
			// reported total is the set size.
			psr.setTotalCount(results.size());

			return psr;
		} else {
			// Paging bridges get firstResult and maxResults exactly as passed in.
			return searchBridge.search(query, firstResult, maxResults);
		}
	}

	@Override
	public Collection<SearchBridgeInfo> getSearchBridgesCollection() {
		LogWrapper.debug("SearchManagerImpl.getSearchBridgesCollection()");
		Collection<SearchBridgeInfo> bridgesInfo = new ArrayList<SearchBridgeInfo>();
		// The mode is compared case-insensitively here. Each listed bridge gets the same page size
		// setting, as a string.
		if ("combine".equalsIgnoreCase(getMode())) {
			LogWrapper.debug("the mode is combine. Return the combineSearchBridge info");
			SearchBridgeInfo info = new SearchBridgeInfo();
			info.setName(combineSearchBridge.getName());
			info.setPageSize(getPageSize() + "");

			bridgesInfo.add(info);
		} else {
			LogWrapper.debug("the mode is combined. Build the list");
			for (SearchBridge searchBridge : bridges) {
				SearchBridgeInfo info = new SearchBridgeInfo();
				info.setName(searchBridge.getName());
				info.setPageSize(getPageSize() + "");

				bridgesInfo.add(info);
			}
		}
		return bridgesInfo;
	}

	/**
	 * test if the query is null/empty/whitespace-only
	 * 
	 * @param query
	 *            the search query to test
	 * @return true iff query is null, empty or contains of whitespaces
	 */
	private boolean isEmptyQuery(SearchQuery query) {
		if (query != null) {
			String text = query.getText();
			// trim drops leading and trailing characters up to and including the space, so "  " or
			// "\t" counts as empty while " a " does not.
			if (text != null && text.trim().length() > 0) {
				return false;
			}
		}
		return true;
	}

	public void setCombineSearchBridge(SearchBridge combineSearchBridge) {
		this.combineSearchBridge = combineSearchBridge;
	}

	public void setSettingsDao(SettingsDao settingsDao) {
		this.settingsDao = settingsDao;
	}

	public LocaleManager getLocaleManager() {
		return localeManager;
	}

	public void setLocaleManager(LocaleManager localeManager) {
		this.localeManager = localeManager;
	}

}
