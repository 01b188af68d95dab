/*
 * Unchecked exception for instant-messaging failures, so callers need not declare it, carrying a
 * message, a cause, or both.
 */
package com.soltario.jad.im.common;

public class InstantMessagingException extends RuntimeException {

	public InstantMessagingException(String message) {
		super(message);		
	}

	public InstantMessagingException(Throwable exception) {
		super(exception);		
	}
	
	public InstantMessagingException(String message, Throwable exception) {
		super(message, exception);		
	}

}
