package com.soltario.jad.search;

/**
 * An enum to store the error codes
 * 
 * 
 */
public enum SearchErrors {
	/**
	 * Each constant carries a fixed code string that is logged as the error identifier.
	 */
	FILE_NOT_FOUND("SE10001"),
	INDEXING_FAILED("SE10002"),
	FAILED_TO_SEARCH_ON_BRIDGE("SE10003");

	private final String errorCode;

	public String getErrorCode() {
		return errorCode;
	}

	private SearchErrors(String errorCode) {
		this.errorCode = errorCode;
	}

}
