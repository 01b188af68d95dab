/*
 * Carries one internal index hit as a SearchResult. The title and URL are filled through the
 * setters and stay null until then.
 */
package com.soltario.jad.search.impl;

import com.soltario.jad.search.SearchResult;

/**
 * A document found in the internal index.
 */
public class InternalSearchResult implements SearchResult {

	private static final long serialVersionUID = 1L;

	private String title;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
