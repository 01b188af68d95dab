/*
 * Unchecked exception for push failures; each constructor passes its arguments straight to
 * RuntimeException.
 */
package com.soltario.jad.push;

public class PushRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public PushRuntimeException() {
		super();
	}

	public PushRuntimeException(String s) {
		super(s);
	}

	public PushRuntimeException(String s, Throwable t) {
		super(s, t);
	}
}
