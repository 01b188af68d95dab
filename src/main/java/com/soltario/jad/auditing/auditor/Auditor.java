package com.soltario.jad.auditing.auditor;

import com.soltario.jad.auditing.entity.Action;
import com.soltario.jad.auditing.entity.AgentSession;
import com.soltario.jad.auditing.entity.AuditApplication;
import com.soltario.jad.auditing.entity.Interaction;
import com.soltario.jad.auditing.entity.Process;
import com.soltario.jad.auditing.exceptions.AuditingException;

import java.io.Serializable;

/**
 * The Interface Auditor.
 */
public interface Auditor extends Serializable{
	
	/**
	 * Audit.
	 *
	 * @param agentSession the agent session
	 * @throws AuditingException the auditing exception
	 */
	public void audit(AgentSession agentSession) throws AuditingException;
	
	/**
	 * Audit.
	 *
	 * @param interaction the interaction
	 * @throws AuditingException the auditing exception
	 */
	public void audit(Interaction interaction) throws AuditingException;
	
	/**
	 * Audit.
	 *
	 * @param process the process
	 * @throws AuditingException the auditing exception
	 */
	public void audit(Process process) throws AuditingException;
	
	/**
	 * Audit.
	 *
	 * @param action the action
	 * @throws AuditingException the auditing exception
	 */
	public void audit(Action action) throws AuditingException;
	
	/**
	 * Audit.
	 *
	 * @param auditApplication the audit application
	 * @throws AuditingException the auditing exception
	 */
	public void audit(AuditApplication auditApplication) throws AuditingException;
}
