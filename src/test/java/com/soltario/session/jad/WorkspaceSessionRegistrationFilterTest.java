/*
 * Exercises the filter that binds each logged-in HTTP session to a managed session, and the
 * listener that drops managed sessions when their HTTP session ends. The servlet context,
 * sessions, requests and responses are JDK dynamic proxies that answer only the calls listed in
 * their handlers, and most throw UnsupportedOperationException for anything else, so an unexpected
 * call by the code under test fails the test. The filter reaches its beans through the Spring
 * context stored in the proxied servlet context under the root context attribute: context()
 * publishes a small static context before each test, and the third test overwrites it with one
 * built from the webapp's session XML. JUnit 4 makes a new test instance per test, so the manager,
 * holder and sessions in the fields start empty each time.
 */
package com.soltario.session.jad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.security.Principal;
import java.util.Collections;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.core.io.FileSystemResource;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.context.support.StaticWebApplicationContext;

import SYSTEM.global.managers.CTIManager;

import com.soltario.jad.core.SessionIdProvider;
import com.soltario.jad.cti.agent.AgentInformation;
import com.soltario.jad.external.db.JFAPDataBaseAccess;
import com.soltario.jad.rap.dao.interfaces.RapDao;
import com.soltario.jad.rap.provider.UsersManager;
import com.soltario.session.AbstractManagedSession;
import com.soltario.session.ManagedSession;
import com.soltario.session.ManagedSessionData;
import com.soltario.session.ManagedSessionSearchingCriteria;
import com.soltario.session.SessionManager;
import com.soltario.session.web.HttpManagedSessionId;
import com.soltario.session.web.SessionUnregistrationListener;
import com.soltario.session.web.SessionsInformationHolder;

/** Login registration: a second login of the same agent ends the old session; sessions unregister when they end. */
public class WorkspaceSessionRegistrationFilterTest {

	/** A managed session that notes how it was terminated. */
	static class AgentSession extends AbstractManagedSession {
		private static final long serialVersionUID = 1L;
		/**
		 * One data object serves as both the session data and the populated data, so a test can
		 * fill in the id, agent and application before registration and read back afterwards what
		 * the filter wrote into it, such as the encoded URL.
		 */
		final WorkspaceManagedSessionData data = new WorkspaceManagedSessionData();
		/**
		 * Stays null until terminate runs; the first test expects "DUPLICATED" on the old session
		 * and null on the new one.
		 */
		String terminatedWith;

		public WorkspaceManagedSessionData getSessionData() {
			return data;
		}

		/**
		 * Built afresh from the current agent and application names on each call, so the values
		 * set on data after construction are the ones matched.
		 */
		public ManagedSessionSearchingCriteria getSessionSearchingCriteria() {
			WorkspaceManagedSessionSearchingCriteria criteria = new WorkspaceManagedSessionSearchingCriteria();
			criteria.setAgentName(data.getAgentName());
			criteria.setApplicationName(data.getApplicationName());
			return criteria;
		}

		public ManagedSessionData populateSessionData() {
			return data;
		}

		/**
		 * Only records the status and ends nothing, which lets a test see which status the code
		 * under test passed.
		 */
		public void terminate(String status) {
			terminatedWith = status;
		}
	}

	/**
	 * Backs getAttribute of the proxied servlet context; context() and the third test put the
	 * Spring context here under ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, the key Spring's web
	 * context lookup reads.
	 */
	private final Map<String, Object> contextAttributes = new HashMap<String, Object>();
	/**
	 * Every method but getAttribute answers null, which is harmless for void and reference results
	 * but would end in a NullPointerException for a method with a primitive result.
	 */
	private final ServletContext servletContext = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { ServletContext.class }, (proxy, method, args) -> method.getName().equals("getAttribute")
					? contextAttributes.get(args[0]) : null);
	/**
	 * Registered as beans in context(), so the assertions see the very instances the filter and
	 * listener used.
	 */
	private final SessionManager sessionManager = new SessionManager();
	private final SessionsInformationHolder holder = new SessionsInformationHolder();
	/**
	 * Registered as the "managedSession" bean; in the first test it is the session the filter
	 * registers, so its data carries the encoded URL checked there.
	 */
	private final AgentSession newSession = new AgentSession();
	/**
	 * The first test gives it the full HTTP session id before the request goes through the filter.
	 */
	private final SessionIdProvider sessionIdProvider = new SessionIdProvider();

	/**
	 * Runs before each test; refresh comes after all registrations so the context is active before
	 * it is published in the servlet context.
	 */
	@Before
	public void context() {
		StaticWebApplicationContext context = new StaticWebApplicationContext();
		context.getBeanFactory().registerSingleton("sessionManagerAdmin", sessionManager);
		context.getBeanFactory().registerSingleton("sessionsInformationHolder", holder);
		// The same value the first test gives the old session as its application name.
		context.getBeanFactory().registerSingleton("projectId", "Sales");
		context.getBeanFactory().registerSingleton("sessionIdProvider", sessionIdProvider);
		context.getBeanFactory().registerSingleton("managedSession", newSession);
		// Answers a user for any project and agent, so every agent counts as active, and "true"
		// for any global setting.
		context.getBeanFactory().registerSingleton("dba", new JFAPDataBaseAccess() {
			@Override
			public User getActiveUser(String projectId, String agentId) {
				User user = new User();
				user.agentId = agentId;
				return user;
			}

			@Override
			public Setting getGlobalSetting(String name) {
				Setting setting = new Setting();
				setting.Value = "true";
				return setting;
			}
		});
		context.refresh();
		contextAttributes.put(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
	}

	/**
	 * Each proxy has its own attribute map; invalidate leaves the attributes in place and only
	 * adds an "invalidated" flag, so a test can still read an ended session.
	 */
	private HttpSession session(String id) {
		Map<String, Object> attributes = new HashMap<String, Object>();
		return (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpSession.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getId": return id;
					case "getServletContext": return servletContext;
					case "getAttribute": return attributes.get(args[0]);
					case "setAttribute": attributes.put((String) args[0], args[1]); return null;
					case "removeAttribute": attributes.remove(args[0]); return null;
					case "invalidate": attributes.put("invalidated", Boolean.TRUE); return null;
					default: throw new UnsupportedOperationException(method.getName());
					}
				});
	}

	/**
	 * Same as the three-argument form with no request parameters.
	 */
	private HttpServletRequest request(HttpSession session, String agent) {
		return request(session, agent, Collections.<String, String> emptyMap());
	}

	private HttpServletRequest request(HttpSession session, String agent, Map<String, String> parameters) {
		Principal principal = () -> agent;
		return (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getSession": return session;
					case "getUserPrincipal": return principal;
					case "getParameter": return parameters.get(args[0]);
					case "getScheme": return "http";
					case "getLocalName": return "desk";
					case "getLocalPort": return 8080;
					case "getContextPath": return "/jad";
					default: throw new UnsupportedOperationException(method.getName());
					}
				});
	}

	/**
	 * encodeURL hands back its argument; every other call answers Boolean false, read as false by
	 * boolean methods such as isCommitted and ignored by void ones, while a method with another
	 * result type would fail with ClassCastException.
	 */
	private static final HttpServletResponse RESPONSE = (HttpServletResponse) Proxy.newProxyInstance(
			WorkspaceSessionRegistrationFilterTest.class.getClassLoader(), new Class<?>[] { HttpServletResponse.class },
			(proxy, method, args) -> method.getName().equals("encodeURL") ? args[0] : false);

	@Test
	public void secondLoginOfTheSameAgentTerminatesTheOldSessionAndRegistersTheNewOne() throws Exception {
		// Registered straight with the manager under agent "alice" and application "Sales",
		// standing for an earlier login of the same agent.
		AgentSession oldSession = new AgentSession();
		oldSession.data.setId(new HttpManagedSessionId("old1"));
		oldSession.data.setAgentName("alice");
		oldSession.data.setApplicationName("Sales");
		sessionManager.registerManagedSession(oldSession);

		// The HTTP id "new1!42" yields the managed id "new1": the assertions expect the part
		// before "!" as the managed id and the full id in the encoded URL.
		HttpSession session = session("new1!42");
		sessionIdProvider.setSessionId(session.getId());
		WorkspaceSessionRegistrationFilter filter = new WorkspaceSessionRegistrationFilter();
		// This FilterConfig proxy answers the servlet context to any call.
		filter.init((FilterConfig) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { FilterConfig.class },
				(proxy, method, args) -> servletContext));
		// A one-element array, because a lambda can only capture effectively final locals; it
		// turns true only if the filter calls the chain.
		boolean[] passedOn = new boolean[1];
		filter.doFilter(request(session, "alice"), RESPONSE, (req, res) -> passedOn[0] = true);

		// All of this must happen in one request: the earlier login of alice ends, the new session
		// is registered and marked, and the request still goes on down the chain.
		assertEquals("DUPLICATED", oldSession.terminatedWith);
		assertEquals("new1", ((HttpManagedSessionId) session.getAttribute(ManagedSession.MANAGED_SESSION_ID_KEY)).getStringId());
		assertEquals("new1", sessionManager.getManagedSession(new HttpManagedSessionId("new1")).getId().getStringId());
		assertEquals("http://desk:8080/jad/InvocationService;JSESSIONID=new1!42", newSession.data.getEncodedUrl());
		assertEquals(Boolean.TRUE, session.getAttribute(WorkspaceSessionRegistrationFilter.PARAM_SESSION_REGISTERED));
		assertNull(newSession.terminatedWith);
		assertTrue(passedOn[0]);
	}

	@Test
	public void anEndedSessionIsUnregisteredAndForgotten() {
		// The listener learns of the HTTP session before the managed session is registered, the
		// order in which creation and the first request come.
		HttpSession session = session("s1!7");
		SessionUnregistrationListener listener = new SessionUnregistrationListener();
		listener.sessionCreated(new HttpSessionEvent(session));
		newSession.data.setId(new HttpManagedSessionId("s1"));
		newSession.data.setAgentName("bob");
		sessionManager.registerManagedSession(newSession);
		// Puts the managed id in the HTTP session under MANAGED_SESSION_ID_KEY, where the filter
		// leaves it in the first test.
		session.setAttribute(ManagedSession.MANAGED_SESSION_ID_KEY, newSession.data.getId());
		// Matches by agent name only, so the check does not depend on the application name, which
		// this test leaves unset.
		WorkspaceManagedSessionSearchingCriteria bob = new WorkspaceManagedSessionSearchingCriteria();
		bob.setAgentName("bob");
		assertTrue(sessionManager.isManagedSessionExist(bob));

		// Ending the HTTP session must remove the managed session from the manager and the
		// holder's entry under the managed id "s1", not the HTTP id "s1!7".
		listener.sessionDestroyed(new HttpSessionEvent(session));

		assertFalse(sessionManager.isManagedSessionExist(bob));
		assertNull(holder.getSession("s1"));
	}

	/**
	 * Sessions of agent1 as the program joins them: the beans of WEB-INF/sessionContext.xml (the
	 * managed session, the service locator, the internal service) over the beans of the other
	 * files. The second session is offered the duplicate login form; when it asks to end the old
	 * session, the old one ends through InternalService.terminate and the new one registers.
	 */
	@Test
	public void secondLoginIsOfferedTheFormThenEndsTheOldSessionThroughTheInternalService() throws Exception {
		// The path is relative to the working directory, so the test must run from the project
		// root.
		StaticWebApplicationContext context = new StaticWebApplicationContext();
		new XmlBeanDefinitionReader(context).loadBeanDefinitions(new FileSystemResource(
				"src/main/webapp/WEB-INF/sessionContext.xml"));
		holder.setSessionManager(sessionManager);
		context.getBeanFactory().registerSingleton("sessionManager", sessionManager);
		// The alias makes "sessionManagerAdmin" resolve to the same instance as "sessionManager".
		context.getBeanFactory().registerAlias("sessionManager", "sessionManagerAdmin");
		context.getBeanFactory().registerSingleton("sessionsInformationHolder", holder);
		// The dba stub below knows agent1 only under this empty project id.
		context.getBeanFactory().registerSingleton("projectId", "");
		context.getBeanFactory().registerSingleton("sessionIdProvider", sessionIdProvider);
		// Stub whose every call answers null.
		context.getBeanFactory().registerSingleton("rapDao", Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { RapDao.class }, (proxy, method, args) -> null));
		// Stub whose every call answers an empty set.
		context.getBeanFactory().registerSingleton("usersManager", Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { UsersManager.class }, (proxy, method, args) -> Collections.emptySet()));
		// Session-scoped, so it is resolved from the session of the request bound to the thread;
		// it gets its own AgentInformation as an inner bean.
		RootBeanDefinition ctiManager = new RootBeanDefinition(CTIManager.class);
		ctiManager.setScope(WebApplicationContext.SCOPE_SESSION);
		ctiManager.setPropertyValues(new MutablePropertyValues().add("agentInformation",
				new RootBeanDefinition(AgentInformation.class)));
		context.registerBeanDefinition("ctiManager", ctiManager);
		// agent1 is in the active users of the project; the form is offered, not an automatic end
		context.getBeanFactory().registerSingleton("dba", new JFAPDataBaseAccess() {
			@Override
			public User getActiveUser(String projectId, String agentId) {
				// A user only for agent1 in the empty project; any other pair answers null,
				// meaning not active.
				User user = null;
				if (projectId.equals("") && agentId.equals("agent1")) {
					user = new User();
					user.agentId = agentId;
				}
				return user;
			}

			@Override
			public Setting getGlobalSetting(String name) {
				Setting setting = new Setting();
				// Only the duplicate login setting has a value; every other setting's Value is
				// null.
				setting.Value = name.equals(WorkspaceSessionRegistrationFilter.DUPLICATE_LOGIN_SETTING_NAME) ? "false"
						: null;
				return setting;
			}
		});
		context.refresh();
		contextAttributes.put(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);

		WorkspaceSessionRegistrationFilter filter = new WorkspaceSessionRegistrationFilter();
		filter.init((FilterConfig) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { FilterConfig.class },
				(proxy, method, args) -> servletContext));
		SessionUnregistrationListener listener = new SessionUnregistrationListener();
		// The ids "a1!1" and "b2!1" give the managed ids "a1" and "b2".
		HttpSession oldSession = session("a1!1");
		HttpSession newSession = session("b2!1");
		// Both sessions are announced to the listener before either request.
		listener.sessionCreated(new HttpSessionEvent(oldSession));
		listener.sessionCreated(new HttpSessionEvent(newSession));

		// the first session registers at its first request; its login then gives the CTI agent its id
		List<String> redirects = new ArrayList<String>();
		assertTrue(filter(filter, request(oldSession, "agent1"), redirects));
		// Bound again because filter() reset the thread's request attributes; without it the
		// session-scoped ctiManager cannot be resolved, and once resolved it lives in oldSession's
		// attribute map.
		bind(request(oldSession, "agent1"));
		((CTIManager) context.getBean("ctiManager")).getAgentInformation().setAgentId("agent1");
		// Cleared so the next filter() call starts with no stale request bound to the thread.
		RequestContextHolder.resetRequestAttributes();
		assertEquals("a1", ((HttpManagedSessionId) oldSession.getAttribute(ManagedSession.MANAGED_SESSION_ID_KEY)).getStringId());

		// the second session of agent1 is sent to the duplicate login form and not registered
		assertFalse(filter(filter, request(newSession, "agent1"), redirects));
		assertEquals(Collections.singletonList("Controller.jpf?action=DuplicateLoginForm"), redirects);
		assertEquals("agent1", newSession.getAttribute("jad.duplicate.login"));
		assertNull(newSession.getAttribute(ManagedSession.MANAGED_SESSION_ID_KEY));

		// the form's answer ends the old session through the internal service; the new one registers
		assertTrue(filter(filter, request(newSession, "agent1", Collections.singletonMap("shouldTerminateOldSession", "true")), redirects));
		assertEquals(Boolean.TRUE, oldSession.getAttribute("invalidated"));
		// The ended session is marked with the key itself as value, not with the agent name as the
		// new session was.
		assertEquals("jad.duplicate.login", oldSession.getAttribute("jad.duplicate.login"));
		assertNull(sessionManager.getManagedSession(new HttpManagedSessionId("a1")));
		assertEquals("b2", sessionManager.getManagedSession(new HttpManagedSessionId("b2")).getId().getStringId());
		assertNull(newSession.getAttribute("jad.duplicate.login"));
		// Still one redirect: the answering request is passed on without a further one.
		assertEquals(1, redirects.size());
	}

	/** Binds the request as RequestContextListener does, so session beans resolve. */
	private static void bind(HttpServletRequest request) {
		// Session-scoped beans are resolved through these attributes, which reach the session by
		// the request's getSession.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
	}

	/** Runs one request through the filter; true when it was passed on, its redirects noted. */
	private static boolean filter(WorkspaceSessionRegistrationFilter filter, HttpServletRequest request,
			List<String> redirects) throws Exception {
		// sendRedirect commits the response, so isCommitted answers true only after a redirect.
		boolean[] committed = new boolean[1];
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(
				WorkspaceSessionRegistrationFilterTest.class.getClassLoader(), new Class<?>[] { HttpServletResponse.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "encodeURL": return args[0];
					case "sendRedirect": redirects.add((String) args[0]); committed[0] = true; return null;
					case "isCommitted": return committed[0];
					default: throw new UnsupportedOperationException(method.getName());
					}
				});
		boolean[] passedOn = new boolean[1];
		// Bound before doFilter so the filter can reach session-scoped beans.
		bind(request);
		try {
			filter.doFilter(request, response, (req, res) -> passedOn[0] = true);
		} finally {
			// Reset in finally, so even a failing run leaves no request bound to the thread for
			// later calls or tests.
			RequestContextHolder.resetRequestAttributes();
		}
		return passedOn[0];
	}
}
