/*
 * Declares how audit records are saved: agent sessions, their interactions, processes and actions,
 * actions inside processes, and application audits with their own processes and actions. Each
 * child names its parent, and the checked exceptions report a parent that cannot be resolved.
 */
package com.soltario.jad.auditing.dao;

import com.soltario.jad.auditing.entity.AgentSession;
import com.soltario.jad.auditing.entity.AgentSessionAction;
import com.soltario.jad.auditing.entity.AgentSessionProcess;
import com.soltario.jad.auditing.entity.ApplicationAction;
import com.soltario.jad.auditing.entity.ApplicationProcess;
import com.soltario.jad.auditing.entity.AuditApplication;
import com.soltario.jad.auditing.entity.Interaction;
import com.soltario.jad.auditing.entity.InteractionAction;
import com.soltario.jad.auditing.entity.InteractionProcess;
import com.soltario.jad.auditing.entity.ProcessAction;
import com.soltario.jad.auditing.exceptions.entity.AgentSessionNotFound;
import com.soltario.jad.auditing.exceptions.entity.EntityNotFound;
import com.soltario.jad.auditing.exceptions.entity.InteractionNotFound;
import com.soltario.jad.auditing.exceptions.entity.ProcessNotFound;

public interface AuditingDao {
	public void addAgentSession(AgentSession agentSession);

	public void addInteraction(Interaction interaction) throws AgentSessionNotFound;

	public void addAgentSessionProcess(AgentSessionProcess process) throws AgentSessionNotFound;

	public void addInteractionProcess(InteractionProcess process) throws InteractionNotFound;

	public void addAgentSessionAction(AgentSessionAction action) throws AgentSessionNotFound;

	public void addInteractionAction(InteractionAction action) throws InteractionNotFound;

	/**
	 * ProcessNotFound reports a missing parent process.
	 */
	public void addProcessAction(ProcessAction action) throws ProcessNotFound;

	/**
	 * EntityNotFound is used for application-level records, whose parent is an AuditApplication.
	 */
	public void addApplicationAction(ApplicationAction action) throws EntityNotFound;

	public void addApplicationProcess(ApplicationProcess process) throws EntityNotFound;

	/**
	 * Throws nothing: an application already stored for the same project is not added a second
	 * time.
	 */
	public void addAuditApplication(AuditApplication auditApplication);
}
