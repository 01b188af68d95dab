package com.soltario.jad.xmpp.exceptions;

/**
 * The Class XMPPRuntimeException.
 */
public class XMPPRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Instantiates a new XMPP runtime exception.
	 *
	 * @param message the message
	 */
	public XMPPRuntimeException(String message) {
		super(message);
	}

	/**
	 * Instantiates a new XMPP runtime exception.
	 *
	 * @param cause the cause
	 */
	public XMPPRuntimeException(Throwable cause) {
		// Keeping the XMPPException as the cause preserves its message and stack trace for callers
		// catching this unchecked type.
		super(cause);
	}
}
