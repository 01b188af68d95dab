package com.soltario.session.exceptions;

/**
 * Thrown when a managed session, or the HTTP session behind it, cannot be reached.
 */
public class SessionUnavailableException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public SessionUnavailableException(String message) {
		super(message);
	}
}
