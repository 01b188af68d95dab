/*
 * Signals a missing process. Catching EntityNotFound or AuditingException also catches this type.
 */
package com.soltario.jad.auditing.exceptions.entity;

public class ProcessNotFound extends EntityNotFound {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	public ProcessNotFound() {
		super();
	}
	
	public ProcessNotFound(String message, Throwable t){
		super(message, t);
	}
	
	public ProcessNotFound(String message){
		super(message);
	}
	
}
