/*
 * Pairs each instant-messaging failure kind with a fixed code string, for example LOGIN_FAILURE
 * gives "IM10003".
 */
package com.soltario.jad.im.common;

public enum InstantMessagingErrors {

	CONNECTION_FAILURE("IM10001"), REGISTRATION_FAILURE("IM10002"), 
	LOGIN_FAILURE("IM10003"), CONTACT_LIST_RETRIEVAL_FAILURE("IM10004");
	
	private final String errorCode;
	
	private InstantMessagingErrors(String errorCode) {
		this.errorCode = errorCode;
	}
	
	public String getErrorCode() {
		return errorCode;
	}
}
