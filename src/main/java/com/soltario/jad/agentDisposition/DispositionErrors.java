/*
 * Gives disposition failures log error codes. The publish failure logs DM1000 along with the
 * message key.
 */
package com.soltario.jad.agentDisposition;

public enum DispositionErrors {
	FAILED_TO_PUBLISH_A_MESSAGE("DM1000");
	
	private final String errorCode;

	private DispositionErrors(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
