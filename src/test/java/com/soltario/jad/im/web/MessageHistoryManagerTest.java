/*
 * Audits an agent session for agent1 with a DBAuditor over the data-access context. It then wires
 * a HistoryAuditingHelper with two proxies: a configuration that answers TRUE to every call, and
 * an auditing manager that returns that session for getAgentSession and passes every other call on
 * to the DBAuditor method of the same name. A MessageHistoryManager reads through a history DAO on
 * a new entity manager. While the chat is open, it counts as one active session and no ended
 * session. After endConversation, it is listed once, with agent1 as initiator and agent2 as
 * recipient.
 */
package com.soltario.jad.im.web;

import static org.junit.Assert.assertEquals;

import SYSTEM.global.managers.AuditingManager;

import com.soltario.jad.auditing.auditor.DBAuditor;
import com.soltario.jad.auditing.config.AuditingConfiguration;
import com.soltario.jad.auditing.dao.AuditingDao;
import com.soltario.jad.auditing.entity.AgentSession;
import com.soltario.jad.im.dao.InstantMesssgingHistotyDAOImpl;
import com.soltario.jad.im.data.IMSession;
import com.soltario.jad.im.web.sort.IMSessionComparator;
import com.soltario.jad.im.web.sort.IMSessionStartDateComparator;
import com.soltario.jad.persistence.WorkSpaceDataAccessContext;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManagerFactory;

import org.junit.Test;
import org.springframework.context.support.GenericXmlApplicationContext;

/** A chat audited as process "Chat" by the history helper is listed by the chat history, and counted active while open. */
public class MessageHistoryManagerTest {

	@Test
	public void anEndedConversationIsListedWithItsTwoSides() throws Exception {
		GenericXmlApplicationContext context = WorkSpaceDataAccessContext.start();
		try {
			final DBAuditor auditor = new DBAuditor();
			auditor.setDao(context.getBean(AuditingDao.class));
			final AgentSession session = new AgentSession();
			session.setSessionId("s1");
			session.setAgentId("agent1");
			auditor.audit(session);

			HistoryAuditingHelper helper = new HistoryAuditingHelper();
			// Every call on this proxy returns Boolean.TRUE.
			helper.setConfiguration((AuditingConfiguration) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] { AuditingConfiguration.class }, (p, m, args) -> Boolean.TRUE));
			// Each method other than getAgentSession must exist on DBAuditor with the same
			// parameter types, or getMethod throws NoSuchMethodException.
			helper.setAuditingManager((AuditingManager) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] { AuditingManager.class }, (p, m, args) -> m.getName().equals("getAgentSession") ? session
							: DBAuditor.class.getMethod(m.getName(), m.getParameterTypes()).invoke(auditor, args)));

			InstantMesssgingHistotyDAOImpl dao = new InstantMesssgingHistotyDAOImpl();
			dao.setEntityManager(context.getBean(EntityManagerFactory.class).createEntityManager());
			MessageHistoryManager history = new MessageHistoryManager();
			history.setHistoryDAO(dao);
			// "startDate" is the only sort key with a comparator, and it is the one getSessions is
			// called with below.
			history.setImsessionComparators(Collections.<String, IMSessionComparator> singletonMap("startDate", new IMSessionStartDateComparator()));

			helper.startConversation("agent1", "agent2");
			// The message and the end name agent2 first, the start agent1 first; the listed
			// session still has agent1 as its initiator.
			helper.addMessageToConversation("agent2", "agent1", "Hello agent2", "agent1");
			assertEquals(1, history.getActiveSessionsCount());
			assertEquals(0, history.getSessionsCount());

			helper.endConversation("agent2", "agent1");
			// The first page of up to ten sessions, newest start date first.
			List<IMSession> sessions = history.getSessions(0, 10, "startDate", "DESC");
			assertEquals(1, sessions.size());
			assertEquals("agent1", sessions.get(0).getInitiator());
			assertEquals("agent2", sessions.get(0).getRecipient());
			assertEquals(1, history.getSessionsCount());
			assertEquals(0, history.getActiveSessionsCount());
		} finally {
			context.close();
		}
	}
}
