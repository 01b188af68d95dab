/*
 * Checked exception with a fixed message, for a WSDL lacking any operation.
 */
package com.soltario.jad.wsdlutils.exception;

public class NoOperationExistsException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoOperationExistsException() {
		super("No Operation Exists");
	}
}
