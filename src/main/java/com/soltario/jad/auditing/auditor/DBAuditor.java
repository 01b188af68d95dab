/*
 * Writes audit entities to storage through an AuditingDao, with one audit overload per entity
 * kind. The action and process overloads pick the dao method from the entity's concrete subtype.
 * When the dao reports a missing parent with EntityNotFound, those overloads, and the interaction
 * one, log a warning with an AuditingErrors code and rethrow it as an AuditingException that keeps
 * the original cause. The dao is only set through setDao, so setDao must be called before any
 * audit call, since every overload uses it.
 */
package com.soltario.jad.auditing.auditor;

import com.soltario.jad.auditing.AuditingConstants;
import com.soltario.jad.auditing.dao.AuditingDao;
import com.soltario.jad.auditing.entity.Action;
import com.soltario.jad.auditing.entity.AgentSession;
import com.soltario.jad.auditing.entity.AgentSessionAction;
import com.soltario.jad.auditing.entity.AgentSessionProcess;
import com.soltario.jad.auditing.entity.ApplicationAction;
import com.soltario.jad.auditing.entity.ApplicationProcess;
import com.soltario.jad.auditing.entity.AuditApplication;
import com.soltario.jad.auditing.entity.Interaction;
import com.soltario.jad.auditing.entity.InteractionAction;
import com.soltario.jad.auditing.entity.InteractionProcess;
import com.soltario.jad.auditing.entity.Process;
import com.soltario.jad.auditing.entity.ProcessAction;
import com.soltario.jad.auditing.exceptions.AuditingException;
import com.soltario.jad.auditing.exceptions.entity.EntityNotFound;
import com.soltario.logging.LogWrapper;

/**
 * The Class DBAuditor.
 */
public class DBAuditor implements Auditor{
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	
	/** The dao. */
	private AuditingDao dao;
	
	/**
	 * Sets the dao.
	 *
	 * @param dao
	 *            the dao to set
	 */
	public void setDao(AuditingDao dao) {
		this.dao = dao;
	}
	
	/* (non-Javadoc)
	 * @see com.soltario.jad.auditing.auditor.Auditor#audit(com.soltario.jad.auditing.entity.Action)
	 */
	@Override
	public void audit(Action action) throws AuditingException {
		try {
			// The instanceof chain sends each subtype to its own dao method; an Action that is
			// none of these four subtypes matches no branch, so nothing is written and no
			// exception is raised.
			if(action instanceof AgentSessionAction){
				AgentSessionAction agentSessionActionEntry = (AgentSessionAction) action;
				dao.addAgentSessionAction(agentSessionActionEntry);
			}else if(action instanceof InteractionAction){
				InteractionAction interactionActionEntry = (InteractionAction)action;
				dao.addInteractionAction(interactionActionEntry);
			}else if(action instanceof ProcessAction){
				ProcessAction processActionEntry = (ProcessAction)action;
				dao.addProcessAction(processActionEntry);
			}else if (action instanceof ApplicationAction){
				dao.addApplicationAction((ApplicationAction)action);
			}
		} catch (EntityNotFound e) {
			// The action name is passed as the only argument for the ACTION_PARENT_NOT_FOUND code,
			// so the log line names the action whose parent was missing.
			LogWrapper.warn(AuditingConstants.AuditingErrors.ACTION_PARENT_NOT_FOUND.getErrorCode(), new Object[]{action.getName()});
			// Wrapping with the cause lets callers handle a single AuditingException type and
			// still reach the EntityNotFound underneath.
			throw new AuditingException("DBAuditor: Cannot audit action. Action name: " + action.getName(), e);
		}
	}
	 
	/* (non-Javadoc)
	 * @see com.soltario.jad.auditing.auditor.Auditor#audit(com.soltario.jad.auditing.entity.AgentSession)
	 */
	@Override
	public void audit(AgentSession agentSession) {
		// Unlike the action, process and interaction overloads, this one has no EntityNotFound
		// handling and does not declare AuditingException.
		dao.addAgentSession(agentSession);
	}
	
	/* (non-Javadoc)
	 * @see com.soltario.jad.auditing.auditor.Auditor#audit(com.soltario.jad.auditing.entity.Interaction)
	 */
	@Override
	public void audit(Interaction interaction) throws AuditingException {
		try {
			dao.addInteraction(interaction);
		} catch (EntityNotFound e) {
			// An empty argument array is logged here; the interaction type appears only in the
			// exception message below.
			LogWrapper.warn(AuditingConstants.AuditingErrors.INTERACTION_PARENT_NOT_FOUND.getErrorCode(), new Object[0]);
			throw new AuditingException("DBAuditor: Cannot audit interaction. Interaction type: " + interaction.getType(), e);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.soltario.jad.auditing.auditor.Auditor#audit(com.soltario.jad.auditing.entity.Process)
	 */
	@Override
	public void audit(Process process) throws AuditingException {
		try {
			// Same dispatch as for actions: a Process that is none of these three subtypes is
			// skipped without writing anything.
			if (process instanceof AgentSessionProcess){
				AgentSessionProcess sessionProcess = (AgentSessionProcess)process;
				dao.addAgentSessionProcess(sessionProcess);
			}else if(process instanceof InteractionProcess){
				InteractionProcess interactionProcess = (InteractionProcess)process;
				dao.addInteractionProcess(interactionProcess);
			}else if(process instanceof ApplicationProcess){
				dao.addApplicationProcess((ApplicationProcess)process);
			}
		} catch (EntityNotFound e) {
			LogWrapper.warn(AuditingConstants.AuditingErrors.PROCESS_PARENT_NOT_FOUND.getErrorCode(), new Object[]{process.getName()});
			throw new AuditingException("DBAuditor: Cannot audit process. Process name: " + process.getName(), e);
		}
	}

	/* (non-Javadoc)
	 * @see com.soltario.jad.auditing.auditor.Auditor#audit(com.soltario.jad.auditing.entity.AuditApplication)
	 */
	@Override
	public void audit(AuditApplication auditApplication) throws AuditingException {
		// Goes straight to the dao with no try/catch, so nothing is logged here under an
		// AuditingErrors code.
		dao.addAuditApplication(auditApplication);
	}
}
