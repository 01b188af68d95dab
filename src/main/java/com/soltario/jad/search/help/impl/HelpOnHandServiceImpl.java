/*
 * Runs a help search for one user session and tells that session's page how the search is going
 * through push keywords. findHelpOn clears the kept results and pushes the in-progress keyword. It
 * then searches through the search manager with the combined bridge name and a configured result
 * cap, keeps the result set, and pushes either the update or the no-results keyword.
 * loadLastResults hands the kept set to callers, who see null before the first search and while
 * one runs. The session id, set through SessionIdAware, decides where every push goes.
 */
package com.soltario.jad.search.help.impl;

import SYSTEM.global.managers.LocaleManager;

import com.soltario.jad.configuration.settings.SettingsDao;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.push.PushHelper;
import com.soltario.jad.search.SearchQuery;
import com.soltario.jad.search.SearchResult;
import com.soltario.jad.search.help.HelpOnHandService;
import com.soltario.jad.search.interfaces.SearchManager;
import com.soltario.jad.search.settings.SearchSetting;
import com.soltario.paging.PagingResults;
import com.soltario.spring.beanfactory.interfaces.SessionIdAware;

import java.io.Serializable;
import java.util.Set;

public class HelpOnHandServiceImpl implements HelpOnHandService, Serializable, SessionIdAware {

	private static final long serialVersionUID = 1L;

	/**
	 * The collaborators are transient, so after deserialization they stay null until set again,
	 * while sessionId and lastResults are kept.
	 */
	private transient SearchManager searchManager;

	private transient SettingsDao settingsDao;

	private String sessionId;

	private Set<SearchResult> lastResults;

	private transient LocaleManager localeManager;

	public SearchManager getSearchManager() {
		return searchManager;
	}

	public void setSearchManager(SearchManager searchManager) {
		this.searchManager = searchManager;
	}

	@Override
	public void clearPreviousResults() {
		lastResults = null;
		pushMessgae(HELP_NO_SEARCH_PERFORMED);
	}

	@Override
	public void findHelpOn(String query) {
		try {
			// Reset before the in-progress push so that a load made during the search gets null
			// rather than the previous query's results.
			lastResults = null;
			pushMessgae(HELP_SEARCH_IN_PROGRESS);
			final int maxResults = getHelpOnHandMaxResults();
			SearchQuery searchQuery = new SearchQuery();
			searchQuery.setText(query);
			// Passing the combined bridge name makes SearchManagerImpl pick its combined bridge
			// whatever the search mode is. Results start at index 0 and are capped at the
			// HelpOnHandMaximumResults setting.
			PagingResults<SearchResult> pagedSearchResult = searchManager.search(searchQuery, 0, maxResults,
				localeManager.getApplicationLocalizationValue("application.search.combinedBridgeName"));
			lastResults = (Set<SearchResult>) pagedSearchResult.getResults();
			if (lastResults.size() > 0) {
				pushMessgae(HELP_GET_UPDATE);
			} else {
				pushMessgae(HELP_NO_SEARCH_RESULTS);
			}
		} catch (Exception e) {
			// Failures are logged, and the no-results keyword is pushed so the client is not left
			// with the in-progress message.
			LogWrapper.error(e.getMessage(), e);
			pushMessgae(HELP_NO_SEARCH_RESULTS);
		}
	}

	@Override
	public String getDocumentLocation() {
		return settingsDao.getStringSetting("documentLocation", SearchSetting.class.getName());
	}

	@Override
	public Set<SearchResult> loadLastResults() {
		return lastResults;
	}

	@Override
	public void setSessionId(String id) {
		sessionId = id;

	}

	public SettingsDao getSettingsDao() {
		return settingsDao;
	}

	public void setSettingsDao(SettingsDao settingsDao) {
		this.settingsDao = settingsDao;
	}

	/**
	 * Push exceptions are logged twice, first with the error code and keyword and then generally,
	 * and are swallowed, so a failed push never stops findHelpOn or clearPreviousResults.
	 */
	protected void pushMessgae(String keyword) {
		try {
			LogWrapper.debug("Help On Hand publishing a message " + keyword + " to session " + sessionId);
			PushHelper.publishMessage(sessionId, keyword, "");

		} catch (Exception e) {
			LogWrapper.error(HelpOnHandErrors.PUSH_HOH_EXCEPTION.getErrorCode(), e, keyword);
			LogWrapper.error("error in push of help on hand", e);
		}

	}

	protected int getHelpOnHandMaxResults() {
		return settingsDao.getIntSetting("HelpOnHandMaximumResults", SearchSetting.class.getName());
	}

	public LocaleManager getLocaleManager() {
		return localeManager;
	}

	public void setLocaleManager(LocaleManager localeManager) {
		this.localeManager = localeManager;
	}
}
