package com.soltario.jad.search.help;

import com.soltario.jad.search.SearchResult;

import java.util.Set;

/**
 * Help On Hand interface
 */
public interface HelpOnHandService {

	/**
	 * Performs the search and pushes update to client on search results
	 * 
	 * @param query
	 */
	void findHelpOn(String query);

	/** Clear previous results */
	void clearPreviousResults();

	/**
	 * Returns Help On Hand last results
	 * 
	 * @return last results
	 */
	Set<SearchResult> loadLastResults();

	/**
	 * Returns the configured document location
	 * 
	 * @return document location
	 */
	String getDocumentLocation();

	/**
	 * Error codes for Help On Hand. The implementation logs PUSH_HOH_EXCEPTION when publishing a
	 * push message fails.
	 */
	public enum HelpOnHandErrors {
		/**
		 * A push error in HelpOnHand
		 */
		PUSH_HOH_EXCEPTION("HOH11000");

		private final String errorCode;

		public String getErrorCode() {
			return errorCode;
		}


		private HelpOnHandErrors(String errorCode) {
			this.errorCode = errorCode;
		}

	}


	/**
	 * Keywords pushed to the client session. A search first pushes the in-progress keyword, then
	 * either the get-update or the no-results keyword. Clearing pushes the no-search-performed
	 * keyword.
	 */
	public final static String HELP_SEARCH_IN_PROGRESS = "HELP_SEARCH_IN_PROGRESS";
	public final static String HELP_NO_SEARCH_PERFORMED = "HELP_NO_SEARCH_PERFORMED";
	public final static String HELP_NO_SEARCH_RESULTS = "HELP_NO_SEARCH_RESULTS";
	public final static String HELP_GET_UPDATE = "HELP_GET_UPDATE";
}
