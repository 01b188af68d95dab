package com.soltario.jad.management;

import java.io.Serializable;

/**
 * A named resource file of the project (menus.xml, toolbar.xml, ...) and its text.
 */
public class Resource implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String content;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
