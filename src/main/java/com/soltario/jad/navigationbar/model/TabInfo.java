package com.soltario.jad.navigationbar.model;

import java.io.Serializable;

/**
 * A tab the navigation bar links to: its id, URL and name.
 */
public class TabInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String url;
	private String name;

	public TabInfo(String id, String url, String name) {
		this.id = id;
		this.url = url;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}
}
