/*
 * Builds an auditing manager by hand over the context's DAOs and a database auditor. One agent
 * session is then driven through login, call stages, a CTI action and logout, and the written rows
 * are read back with JPQL. Requests, sessions and CTI events are JDK dynamic proxies that answer
 * just the methods named in their handlers and null otherwise. Each test uses its own session id,
 * so its rows are told apart in the shared database.
 */
package SYSTEM.global.managers;

import static org.junit.Assert.assertEquals;

import SYSTEM.global.SharedData;

import com.soltario.jad.auditing.AuditingConstants.CtiEventAuditingParent;
import com.soltario.jad.auditing.auditor.Auditor;
import com.soltario.jad.auditing.auditor.DBAuditor;
import com.soltario.jad.auditing.config.AuditingConfigurationImpl;
import com.soltario.jad.auditing.config.dao.AuditingPointDao;
import com.soltario.jad.auditing.config.dao.AuditingSettingDao;
import com.soltario.jad.auditing.dao.AuditingDao;
import com.soltario.jad.cti.CTINotificationManager;
import com.soltario.jad.interfaces.ICTIEvent;
import com.soltario.jad.persistence.WorkSpaceDataAccessContext;

import java.lang.reflect.Proxy;
import java.security.Principal;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * An agent's session audited by the session's auditing manager over the start data's auditing
 * configuration: the login, a call with its CTI actions and disposition, and the logout.
 */
public class AuditingManagerImplTest {

	/**
	 * Shared by both tests; started once in start and closed in stop.
	 */
	private static GenericXmlApplicationContext context;

	@BeforeClass
	public static void start() {
		context = WorkSpaceDataAccessContext.start();
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler handler) {
		// A dynamic proxy for one interface; every call goes to the handler, so any method the
		// handler does not name returns null.
		return (T) Proxy.newProxyInstance(AuditingManagerImplTest.class.getClassLoader(), new Class<?>[] { type }, handler);
	}

	private static List<?> query(String jpql, Object param) {
		// A fresh EntityManager per query, closed in finally; the query must use the parameter :p.
		EntityManager em = context.getBean(EntityManagerFactory.class).createEntityManager();
		try {
			return em.createQuery(jpql).setParameter("p", param).getResultList();
		} finally {
			em.close();
		}
	}

	/** The session sessionId of agent1 through one answered call: the names of its actions. */
	private static List<?> auditOneCall(String sessionId) {
		// A new configuration on each call, so each run starts from the Audit_Points rows as they
		// are at that time.
		AuditingConfigurationImpl configuration = new AuditingConfigurationImpl();
		configuration.setPointDao(context.getBean(AuditingPointDao.class));
		configuration.setSettingDao(context.getBean(AuditingSettingDao.class));
		configuration.init();
		DBAuditor auditor = new DBAuditor();
		auditor.setDao(context.getBean(AuditingDao.class));
		CTINotificationManager notifications = new CTINotificationManager();
		AuditingManagerImpl manager = new AuditingManagerImpl();
		manager.setConfiguration(configuration);
		// The only auditor, under the key DBAuditor, in a mutable HashMap.
		manager.setAuditors(new HashMap<String, Auditor>(Collections.singletonMap("DBAuditor", auditor)));
		manager.setNotificationManager(notifications);
		manager.setGlobalApp(new SharedData() {
			private static final long serialVersionUID = 1L;

			@Override
			public String getProjectId() {
				return "";
			}
		});
		// onCreate runs after every setter and before login.
		manager.onCreate();

		// The session proxy answers getId with the test's id; the request proxy answers getSession
		// and getUserPrincipal, whose name is agent1.
		final HttpSession session = proxy(HttpSession.class, (p, m, a) -> m.getName().equals("getId") ? sessionId : null);
		final Principal agent = () -> "agent1";
		manager.login(proxy(HttpServletRequest.class, (p, m, a) -> m.getName().equals("getSession") ? session
				: m.getName().equals("getUserPrincipal") ? agent : null));
		// Stage notifications go to the same notification manager handed to the manager above; the
		// DNIS 8000 is expected back as the interaction's number.
		notifications.notifyStageNotification("INCOMING_BUSINESS_CALL", Collections.singletonMap("DNIS", "8000"));
		notifications.notifyStageNotification("START_BUSINESS_CALL", Collections.singletonMap("DNIS", "8000"));
		// The event proxy answers every method with a map holding ani 5551234.
		manager.auditCTIOperation("Answer", proxy(ICTIEvent.class, (p, m, a) -> Collections.singletonMap("ani", "5551234")),
				CtiEventAuditingParent.VOICE_INTERACTION);
		notifications.notifyStageNotification("END_BUSINESS_CALL");
		notifications.notifyStageNotification("START_DISPOSITION");
		notifications.notifyStageNotification("END_DISPOSITION");
		manager.logout("logout");

		// Two AgentSessionProcess rows are expected for this session id.
		assertEquals(2, query("from AgentSessionProcess p where p.agentSession.sessionId = :p", sessionId).size());
		assertEquals("8000", query("select i.number from Interaction i where i.agentSession.sessionId = :p", sessionId).get(0));
		// Action names in id order, that is, in the order they were written.
		return query("select a.name from InteractionAction a where a.interaction.agentSession.sessionId = :p order by a.id", sessionId);
	}

	@Test
	public void loginCallDispositionAndLogoutAreAudited() {
		assertEquals("[Answer, StartDisposition, EndDisposition]", auditOneCall("audited-1").toString());
	}

	@Test
	public void anActionWhosePointIsOffIsNotWritten() {
		// ENABLED holds the text false. The Answer point is turned off only for this run and back
		// on in finally, so the other test sees it on in any order.
		new JdbcTemplate(context.getBean(DataSource.class)).update("UPDATE Audit_Points SET ENABLED = ? WHERE POINT = ?", "false", "Answer");
		try {
			assertEquals("[StartDisposition, EndDisposition]", auditOneCall("audited-2").toString());
		} finally {
			new JdbcTemplate(context.getBean(DataSource.class)).update("UPDATE Audit_Points SET ENABLED = ? WHERE POINT = ?", "true", "Answer");
		}
	}
}
