/*
 * Signals a missing agent session. Handlers for EntityNotFound or AuditingException also catch it.
 */
package com.soltario.jad.auditing.exceptions.entity;

public class AgentSessionNotFound extends EntityNotFound {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	public AgentSessionNotFound() {
		super();
	}
	
	public AgentSessionNotFound(String message, Throwable t){
		super(message, t);
	}
	
	public AgentSessionNotFound(String message){
		super(message);
	}
}
