/*
 * Stores audit records through DBAuditor over the workspace DAO, then reads them back with JPQL.
 * Each read goes through a fresh entity manager, so the checks see what was actually persisted.
 * The main test builds an agent session with a process, an action and an interaction. The
 * interaction is audited at start, at end and after a parameter is added. The other tests cover an
 * action whose session is not stored and the one-application-per-project rule.
 */
package com.soltario.jad.auditing.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.soltario.jad.auditing.AuditingConstants.InteractionType;
import com.soltario.jad.auditing.AuditingUtils;
import com.soltario.jad.auditing.auditor.DBAuditor;
import com.soltario.jad.auditing.entity.Action;
import com.soltario.jad.auditing.entity.AgentSession;
import com.soltario.jad.auditing.entity.AuditApplication;
import com.soltario.jad.auditing.entity.Interaction;
import com.soltario.jad.auditing.entity.InteractionAction;
import com.soltario.jad.auditing.entity.Process;
import com.soltario.jad.auditing.exceptions.AuditingException;
import com.soltario.jad.persistence.WorkSpaceDataAccessContext;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.GenericXmlApplicationContext;

public class AuditingDaoJpaImplTest {

	private static GenericXmlApplicationContext context;
	private static DBAuditor auditor;

	@BeforeClass
	public static void start() {
		context = WorkSpaceDataAccessContext.start();
		auditor = new DBAuditor();
		auditor.setDao(context.getBean(AuditingDao.class));
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	/**
	 * Opens a separate entity manager for each query and closes it in finally. The named parameter
	 * must be written as :p.
	 */
	private List<?> query(String jpql, Object param) {
		EntityManager em = context.getBean(EntityManagerFactory.class).createEntityManager();
		try {
			return em.createQuery(jpql).setParameter("p", param).getResultList();
		} finally {
			em.close();
		}
	}

	@Test
	public void agentSessionIsAuditedWithInteractionProcessAndActions() throws Exception {
		AgentSession session = new AgentSession();
		session.setSessionId("s1");
		session.setProjectId("proj");
		session.setAgentId("agent1");
		auditor.audit(session);
		// Auditing assigns the database id. Later records point to the session through that id.
		assertTrue(session.getId() > 0);

		Process login = session.addProcess("Login");
		login.addProcessParam("Reason", "start");
		auditor.audit(login);

		Action ready = session.addAction("Ready");
		ready.addActionParam("state", "ready");
		auditor.audit(ready);

		// the interaction is audited when it starts and again when it ends
		Interaction call = session.addInteraction(InteractionType.INBOUND);
		call.setNumber("5551234");
		auditor.audit(call);
		// an action taken before the call existed, attached to it
		InteractionAction parked = new InteractionAction("Start");
		call.addAction(parked);
		auditor.audit(parked);
		// addAction returns the new action, so it can be audited in the same step.
		auditor.audit(call.addAction("Hold"));
		call.setEnd(AuditingUtils.getCurrentTime());
		auditor.audit(call);
		call.addInteractionParam("CallReason", "Billing");
		// This third audit of the same call adds the CallReason parameter to the row that is
		// already stored.
		auditor.audit(call);

		assertEquals(1, query("from AgentSessionProcess p where p.agentSession.id = :p", session.getId()).size());
		assertEquals("start", query("select pp.value from ProcessParam pp where pp.process.id = :p and pp.name = 'Reason'", login.getId()).get(0));
		Action stored = (Action) query("from Action a where a.id = :p", ready.getId()).get(0);
		assertEquals("ready", stored.getActionParams().get("state"));
		// Two actions belong to the call: the attached "Start" and "Hold".
		assertEquals(2, query("from InteractionAction a where a.interaction.id = :p", call.getId()).size());
		Interaction storedCall = (Interaction) query("from Interaction i where i.id = :p", call.getId()).get(0);
		assertNotNull(storedCall.getEnd());
		assertEquals("INBOUND", storedCall.getType());
		assertEquals(1, query("from InteractionParam ip where ip.interaction.id = :p and ip.value = 'Billing'", call.getId()).size());
	}

	// the stored action must reference a stored session: the insert is refused
	@Test(expected = AuditingException.class)
	public void actionOfUnknownSessionIsRefused() throws Exception {
		AgentSession unknown = new AgentSession();
		// The id is set by hand and no session row is stored with it, so the action insert has
		// nothing to refer to.
		unknown.setId(999999L);
		auditor.audit(unknown.addAction("Ready"));
	}

	@Test
	public void oneApplicationIsKeptPerProject() throws Exception {
		AuditApplication first = new AuditApplication();
		first.setProjectId("appProj");
		auditor.audit(first);
		AuditApplication second = new AuditApplication();
		second.setProjectId("appProj");
		auditor.audit(second);
		// The second application for "appProj" is given the id of the first rather than a new row.
		assertEquals(first.getId(), second.getId());
		auditor.audit(second.addAction("AddTask"));
		// One action is found across the project's application, since both objects share one
		// stored application.
		assertEquals(1, query("from ApplicationAction a where a.applicationAudit.projectId = :p", "appProj").size());
	}
}
