/*
 * Groups not-found failures under AuditingException, so one catch of EntityNotFound covers
 * AgentSessionNotFound, InteractionNotFound and ProcessNotFound alike.
 */
package com.soltario.jad.auditing.exceptions.entity;

import com.soltario.jad.auditing.exceptions.AuditingException;

public class EntityNotFound extends AuditingException {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	public EntityNotFound() {
		super();
	}
	
	public EntityNotFound(String message, Throwable t){
		super(message, t);
	}
	
	public EntityNotFound(String message){
		super(message);
	}

}
