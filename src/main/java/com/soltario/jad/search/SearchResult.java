package com.soltario.jad.search;

import java.io.Serializable;

/**
 * A search results interface. all results should implement this
 * 
 * 
 */
public interface SearchResult extends Serializable {

	/**
	 * returns the result title
	 * 
	 * @return title of result
	 */
	public String getTitle();

	/**
	 * return the url of the result which can be shown to the user
	 * 
	 * @return a string url formatted
	 */
	public String getUrl();
}
