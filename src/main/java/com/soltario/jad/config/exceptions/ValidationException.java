package com.soltario.jad.config.exceptions;

/**
 * Thrown by the configuration admin services when the data to store is not valid, e.g. a search
 * directory that does not exist.
 */
public class ValidationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ValidationException(String message) {
		super(message);
	}
}
