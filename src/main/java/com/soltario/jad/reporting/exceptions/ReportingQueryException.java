package com.soltario.jad.reporting.exceptions;

/**
 * Represents an error in {@link ReportsQueryExecutor}.
 * 
 *
 */
public class ReportingQueryException extends RuntimeException{

	private static final long serialVersionUID = 1L;

	/**
	 * This exception is unchecked, so it can pass through callers that do not declare it, and it
	 * always carries a cause.
	 */
	public ReportingQueryException(String message, Throwable cause) {
		super(message, cause);
	}

}
