/*
 * Checked root of the auditing exceptions, carrying a message and an optional cause; callers must
 * catch or declare it.
 */
package com.soltario.jad.auditing.exceptions;

public class AuditingException extends Exception {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	
	public AuditingException(){}
	
	public AuditingException(String message, Throwable t){
		super(message, t);
	}
	
	public AuditingException(String message){
		super(message);
	}

}
