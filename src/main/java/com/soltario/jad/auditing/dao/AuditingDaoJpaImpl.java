/*
 * Saves audit records through a JPA entity manager, each public method running in a Spring
 * transaction. The add methods choose a path by id: a positive id means the record is stored
 * already and is merged, while zero or less means it is new, so its parent (agent session,
 * interaction, process or audit application) is first found by id, set on the child, and the child
 * persisted. After either path a private reload helper reads the record back by id and copies its
 * parameter collection onto the caller's object. Application audits are matched on project id
 * instead, so this class adds no second row for a project it finds.
 */
package com.soltario.jad.auditing.dao;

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
import com.soltario.jad.auditing.entity.ProcessAction;
import com.soltario.jad.auditing.exceptions.entity.AgentSessionNotFound;
import com.soltario.jad.auditing.exceptions.entity.EntityNotFound;
import com.soltario.jad.auditing.exceptions.entity.InteractionNotFound;
import com.soltario.jad.auditing.exceptions.entity.ProcessNotFound;
import com.soltario.logging.LogWrapper;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class AuditingDaoJpaImpl implements AuditingDao {

	private EntityManager entityManager;

	public AuditingDaoJpaImpl() {
	}

	@PersistenceContext(unitName = "WorkSpaceDataAccess")
	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	public EntityManager getEntityManager() {
		return entityManager;
	}

	@Override
	public void addAgentSession(AgentSession agentSession) {
		LogWrapper.debug("AuditingDaoJpaImpl:addAgentSession");
		// Example: a session with id 12 is merged into stored row 12, one with id 0 is persisted
		// as new. The object merge returns is dropped, so on that path the caller's object stays
		// detached.
		if (agentSession.getId() > 0) {
			entityManager.merge(agentSession);
		} else {
			entityManager.persist(agentSession);
		}
		LogWrapper.debug("AuditingDaoJpaImpl: end addAgentSession");
	}

	@Override
	public void addAgentSessionAction(AgentSessionAction action) throws AgentSessionNotFound {
		LogWrapper.debug("AuditingDaoJpaImpl:addAgentSessionAction");
		if (action.getId() > 0) {
			// On the update path the parent is only checked for null, not looked up; merge saves
			// whichever session reference the action carries.
			if (action.getAgentSession() == null) {
				throw new AgentSessionNotFound("action name - " + action.getName());
			}
			entityManager.merge(action);
		} else {
			// find gives the managed stored session by id, or null when no such row exists.
			// persist then links the action to that row, not to the caller's detached copy. New
			// actions must carry a session whose id is set.
			AgentSession agentSession = entityManager.find(AgentSession.class, action.getAgentSession().getId());
			if (agentSession == null) {
				throw new AgentSessionNotFound(
						"AgentSession id - " + action.getAgentSession().getId() + ". Action name - " + action.getName());
			}
			action.setAgentSession(agentSession);
			entityManager.persist(action);
		}
		// Runs after both paths so the caller's action ends up holding the parameters as the
		// entity manager has them.
		reloadActionsParameters(action);
		LogWrapper.debug("AuditingDaoJpaImpl: end addAgentSessionAction");
	}

	@Override
	public void addAgentSessionProcess(AgentSessionProcess process) throws AgentSessionNotFound {
		LogWrapper.debug("AuditingDaoJpaImpl:addAgentSessionProcess");
		// Same shape as the session action case: merge after a null check, or find the stored
		// session, attach it and persist.
		if (process.getId() > 0) {
			if (process.getAgentSession() == null) {
				throw new AgentSessionNotFound("Process name - " + process.getName());
			}
			entityManager.merge(process);
		} else {
			AgentSession agentSession = entityManager.find(AgentSession.class,
					process.getAgentSession().getId());
			if (agentSession == null) {
				throw new AgentSessionNotFound("AgentSession id - " + process.getAgentSession().getId()
						+ ". Process name - " + process.getName());
			}
			process.setAgentSession(agentSession);
			entityManager.persist(process);
		}
		reloadProcessParameters(process);
		LogWrapper.debug("AuditingDaoJpaImpl: end addAgentSessionProcess");
	}

	@Override
	public void addInteraction(Interaction interaction) throws AgentSessionNotFound {
		LogWrapper.debug("AuditingDaoJpaImpl:addInteraction");
		// Interactions follow the same rule, but afterwards their own interaction parameters are
		// reloaded instead of action or process ones.
		if (interaction.getId() > 0) {
			if (interaction.getAgentSession() == null) {
				throw new AgentSessionNotFound("interaction type - " + interaction.getType());
			}
			entityManager.merge(interaction);
		} else {
			AgentSession agentSession = entityManager.find(AgentSession.class,
					interaction.getAgentSession().getId());
			if (agentSession == null) {
				throw new AgentSessionNotFound("AgentSession id - " + interaction.getAgentSession().getId()
						+ ". interaction type - " + interaction.getType());
			}
			interaction.setAgentSession(agentSession);
			entityManager.persist(interaction);
		}
		reloadInteractionParameters(interaction);
		LogWrapper.debug("AuditingDaoJpaImpl: end addInteraction");
	}

	@Override
	public void addInteractionAction(InteractionAction action) throws InteractionNotFound {
		LogWrapper.debug("AuditingDaoJpaImpl:addInteractionAction");
		if (action.getId() > 0) {
			if (action.getInteraction() == null) {
				throw new InteractionNotFound("action name - " + action.getName());
			}
			entityManager.merge(action);
		} else {
			// A new interaction action must carry an interaction with an id; the action is then
			// tied to the managed interaction that find returns.
			Interaction interaction = entityManager.find(Interaction.class, action.getInteraction().getId());
			if (interaction == null) {
				throw new InteractionNotFound(
						"Interaction id - " + action.getInteraction().getId() + ". action name - " + action.getName());
			}
			action.setInteraction(interaction);
			entityManager.persist(action);
		}
		reloadActionsParameters(action);
		LogWrapper.debug("AuditingDaoJpaImpl: end addInteractionAction");
	}

	@Override
	public void addInteractionProcess(InteractionProcess process) throws InteractionNotFound {
		LogWrapper.debug("AuditingDaoJpaImpl:addInteractionProcess");
		if (process.getId() > 0) {
			if (process.getInteraction() == null) {
				throw new InteractionNotFound("process name - " + process.getName());
			}
			entityManager.merge(process);
		} else {
			Interaction interaction = entityManager.find(Interaction.class, process.getInteraction().getId());
			if (interaction == null) {
				throw new InteractionNotFound(
						"Interaction id - " + process.getInteraction().getId() + ". process name - " + process.getName());
			}
			process.setInteraction(interaction);
			entityManager.persist(process);
		}
		reloadProcessParameters(process);
		LogWrapper.debug("AuditingDaoJpaImpl: end addInteractionProcess");

	}

	@Override
	public void addProcessAction(ProcessAction action) throws ProcessNotFound {
		LogWrapper.debug("AuditingDaoJpaImpl:addProcessAction");
		if (action.getId() > 0) {
			if (action.getProcess() == null) {
				throw new ProcessNotFound("action name - " + action.getName());
			}
			entityManager.merge(action);
		} else {
			// Written fully qualified because a bare Process in this package would resolve to
			// java.lang.Process.
			com.soltario.jad.auditing.entity.Process process = entityManager
					.find(com.soltario.jad.auditing.entity.Process.class, action.getProcess().getId());
			if (process == null) {
				throw new ProcessNotFound(
						"Process id - " + action.getProcess().getId() + ". action name - " + action.getName());
			}
			action.setProcess(process);
			entityManager.persist(action);
		}
		reloadActionsParameters(action);
		LogWrapper.debug("AuditingDaoJpaImpl: end addProcessAction");
	}

	@Override
	public void addApplicationAction(ApplicationAction action) throws EntityNotFound {
		LogWrapper.debug("AuditingDaoJpaImpl:addApplicationAction");
		// Unlike the session and interaction cases, the update path here merges without checking
		// for a parent.
		if (action.getId() > 0) {
			entityManager.merge(action);
		} else {
			// The parent is the AuditApplication, so a new application action needs one whose id
			// is set, for example by addAuditApplication.
			AuditApplication auditApplication = entityManager.find(AuditApplication.class,
					action.getApplicationAudit().getId());
			if (auditApplication == null) {
				throw new EntityNotFound("auditApplication id - " + action.getApplicationAudit().getId()
						+ ". project id - " + action.getApplicationAudit().getProjectId());
			}
			action.setApplicationAudit(auditApplication);
			entityManager.persist(action);
		}
		reloadActionsParameters(action);
		LogWrapper.debug("AuditingDaoJpaImpl: end addApplicationAction");
	}

	@Override
	public void addAuditApplication(AuditApplication auditApplication) {
		LogWrapper.debug("AuditingDaoJpaImpl:addAuditApplication");
		String projectId = auditApplication.getProjectId();
		// JPQL with a named parameter; the project id is bound below rather than concatenated into
		// the string.
		final String queryString = "from AuditApplication app where app.projectId = :projectId";
		Query query = this.entityManager.createQuery(queryString);
		query.setParameter("projectId", projectId);
		@SuppressWarnings("unchecked")
		List<AuditApplication> projectsList = query.getResultList();
		// Example: with no stored row for project P, the given object is persisted. With stored
		// row 7 for P, the caller's object only gets id 7 so children added next attach to that
		// row; its other fields are not saved.
		if (projectsList.size() == 0) {
			LogWrapper.debug("About to persist AuditApplication for project " + projectId);
			entityManager.persist(auditApplication);
		} else {
			// The query has no ordering, so if several rows share a project id, which one's id is
			// taken is not fixed.
			auditApplication.setId(projectsList.get(0).getId());
			LogWrapper.debug("AuditApplication for project " + projectId + " already exists");
		}
		LogWrapper.debug("AuditingDaoJpaImpl: end addAuditApplication");
	}

	@Override
	public void addApplicationProcess(ApplicationProcess process) throws EntityNotFound {
		LogWrapper.debug("AuditingDaoJpaImpl:addApplicationProcess");
		if (process.getId() > 0) {
			entityManager.merge(process);
		} else {
			// Same lookup as for application actions; a missing application raises EntityNotFound
			// naming both its id and project id.
			AuditApplication auditApplication = entityManager.find(AuditApplication.class,
					process.getApplicationAudit().getId());
			if (auditApplication == null) {
				throw new EntityNotFound("auditApplication id - " + process.getApplicationAudit().getId()
						+ ". project id - " + process.getApplicationAudit().getProjectId());
			}
			process.setApplicationAudit(auditApplication);
			entityManager.persist(process);
		}
		reloadProcessParameters(process);
		LogWrapper.debug("AuditingDaoJpaImpl: end addApplicationProcess");
	}

	/**
	 * After persist, find returns the caller's own object and the copy changes nothing; after
	 * merge it returns the managed copy, whose parameters replace the caller's.
	 */
	private void reloadProcessParameters(com.soltario.jad.auditing.entity.Process process) {
		com.soltario.jad.auditing.entity.Process savedProcess = entityManager
				.find(com.soltario.jad.auditing.entity.Process.class, process.getId());
		process.setProcessParams(savedProcess.getProcessParams());
	}

	/**
	 * Looked up by the Action type so one helper serves session, interaction, process and
	 * application actions; the copy works as for processes.
	 */
	private void reloadActionsParameters(Action action) {
		Action savedAction = entityManager.find(Action.class, action.getId());
		action.setActionParams(savedAction.getActionParams());
	}

	/**
	 * Interaction counterpart of the two helpers above, copying the interaction parameters.
	 */
	private void reloadInteractionParameters(Interaction interaction) {
		Interaction savedInteraction = entityManager.find(Interaction.class, interaction.getId());
		interaction.setInteractionParams(savedInteraction.getInteractionParams());
	}
}
