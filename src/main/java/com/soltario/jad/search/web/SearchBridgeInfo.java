package com.soltario.jad.search.web;

/**
 * A search bridge as the client lists it: its name and page size.
 */
public class SearchBridgeInfo {

	private String name;
	private String pageSize;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
}
