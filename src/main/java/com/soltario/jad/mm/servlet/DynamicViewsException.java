package com.soltario.jad.mm.servlet;

/**
 * Thrown by a data source method to answer the Dynamic Views client with an error of its own:
 * the servlet writes the error code, message, status and error flag as the JSON response.
 */
public class DynamicViewsException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String errorCode;
	private final String status;
	private final boolean error;

	public DynamicViewsException(String errorCode, String message, String status, boolean error) {
		super(message);
		this.errorCode = errorCode;
		this.status = status;
		this.error = error;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getStatus() {
		return status;
	}

	public boolean isError() {
		return error;
	}
}
