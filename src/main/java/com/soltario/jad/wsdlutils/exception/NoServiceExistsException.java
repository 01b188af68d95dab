/*
 * Checked exception with a fixed message, for a WSDL declaring no service.
 */
package com.soltario.jad.wsdlutils.exception;

public class NoServiceExistsException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoServiceExistsException() {
		super("No Service Exists");
	}
}
