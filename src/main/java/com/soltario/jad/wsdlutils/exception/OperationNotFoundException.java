/*
 * Checked exception for a named operation missing from the WSDL; the requested name is kept for
 * getOperation and the message.
 */
package com.soltario.jad.wsdlutils.exception;

public class OperationNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;
	
	private String operation;
	
	public OperationNotFoundException(String operation) {
		super("Operation not found: " + operation);
		this.operation = operation;
	}
	
	public String getOperation() {
		return this.operation;
	}
}
