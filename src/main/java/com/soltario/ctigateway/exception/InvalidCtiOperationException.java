/*
 * Checked exception that carries only a message string, with no cause.
 */
package com.soltario.ctigateway.exception;

public class InvalidCtiOperationException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidCtiOperationException(String msg){
		super(msg);
	}
}
