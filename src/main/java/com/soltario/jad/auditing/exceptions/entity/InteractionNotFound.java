/*
 * Signals a missing interaction. Handlers for EntityNotFound or AuditingException catch it as
 * well.
 */
package com.soltario.jad.auditing.exceptions.entity;

public class InteractionNotFound extends EntityNotFound {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	public InteractionNotFound() {
		super();
	}
	
	public InteractionNotFound(String message, Throwable t){
		super(message, t);
	}
	
	public InteractionNotFound(String message){
		super(message);
	}
}
