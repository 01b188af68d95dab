/*
 * Serializable holder of the text typed for a knowledge search; the text stays null until set.
 */
package com.soltario.jad.search;

import java.io.Serializable;

/**
 * A knowledge search query.
 */
public class SearchQuery implements Serializable {

	private static final long serialVersionUID = 1L;

	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
