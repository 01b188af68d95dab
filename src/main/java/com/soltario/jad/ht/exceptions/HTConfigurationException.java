/*
 * Unchecked exception for failed configuration lookups, such as a missing task location or
 * unreadable output metadata.
 */
package com.soltario.jad.ht.exceptions;

public class HTConfigurationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public HTConfigurationException(String msg) {
		super(msg);

	}

	public HTConfigurationException(String msg, Throwable t) {
		super(msg, t);

	}

}
