package com.soltario.jad.search.web;

/**
 * Request command of loadSearchResults: the query, the bridge and the page asked for.
 */
public class SearchCommand {

	private String query;
	private String bridgeName;
	private int start;
	private int limit;

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String getBridgeName() {
		return bridgeName;
	}

	public void setBridgeName(String bridgeName) {
		this.bridgeName = bridgeName;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}
}
