package com.soltario.jad.im.web.commands;

/**
 * Request command of searchUsers: the name prefix and the page asked for.
 */
public class SearchUsersCommand {

	private String query;
	private int start;
	private int limit;

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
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
