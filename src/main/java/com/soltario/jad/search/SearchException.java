package com.soltario.jad.search;

/**
 * Unchecked failure of the search component, such as a bridge name that is not configured.
 */
public class SearchException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public SearchException(String message) {
		super(message);
	}
}
