/*
 * Drives the root page flow through a PageFlowActionServlet with proxied servlet objects and
 * checks the path each request is forwarded to. setUp builds a fresh Spring context holding an
 * IdleSharedDataImpl, and a session whose attributes live in sessionAttributes. serve builds a
 * request that records every getRequestDispatcher path in forwards, binds it to JadThreadLocal and
 * runs the servlet. Any session or request method the proxies don't answer throws
 * UnsupportedOperationException. tearDown clears JadThreadLocal so the next test does not start
 * with the previous request bound.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.beehive.netui.pageflow.PageFlowActionServlet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;

import com.soltario.jad.core.JadThreadLocal;

import SYSTEM.global.SharedDataImpl;

/** The root page flow /Controller.jpf of the agent desktop, served by the page flow host. */
public class ControllerTest {

	/** The shared data bean without the managers that a login starts. */
	public static class IdleSharedDataImpl extends SharedDataImpl {
		private static final long serialVersionUID = 1L;

		@Override
		public void onCreate(HttpSession session) {
		}

		@Override
		public void failoverRecovery(HttpServletRequest request, HttpServletResponse response) {
		}
	}

	/**
	 * Written by the session and request proxies during serve and read back by the assertions
	 * afterwards.
	 */
	private final Map<String, Object> sessionAttributes = new HashMap<String, Object>();
	private final List<String> forwards = new ArrayList<String>();
	private HttpSession session;

	@Before
	public void setUp() {
		final StaticWebApplicationContext context = new StaticWebApplicationContext();
		context.refresh();
		context.getBeanFactory().registerSingleton("sharedDataImpl", new IdleSharedDataImpl());
		// The servlet context answers only the root context attribute, which is where
		// WebApplicationContextUtils looks for the Spring context; every other call returns null.
		final ServletContext servletContext = proxy(ServletContext.class, (p, m, a) -> m.getName().equals("getAttribute")
				&& WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE.equals(a[0]) ? context : null);
		session = proxy(HttpSession.class, (p, m, a) -> {
			switch (m.getName()) {
			case "getAttribute": return sessionAttributes.get(a[0]);
			case "setAttribute": sessionAttributes.put((String) a[0], a[1]); return null;
			case "getServletContext": return servletContext;
			case "getId": return "session-1";
			default: throw new UnsupportedOperationException(m.getName());
			}
		});
	}

	@After
	public void tearDown() {
		JadThreadLocal.clean();
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler handler) {
		return (T) Proxy.newProxyInstance(ControllerTest.class.getClassLoader(), new Class<?>[] { type }, handler);
	}

	/** Serves /Controller.jpf with the given parameters for a user without the agent role. */
	private void serve(final Map<String, String> parameters) throws Exception {
		final Map<String, Object> attributes = new HashMap<String, Object>();
		HttpServletRequest request = proxy(HttpServletRequest.class, (p, m, a) -> {
			switch (m.getName()) {
			case "getServletPath": return "/Controller.jpf";
			case "getSession": return session;
			case "getContextPath": return "";
			case "getParameter": return parameters.get(a[0]);
			case "getParameterMap": return Collections.emptyMap();
			case "getAttribute": return attributes.get(a[0]);
			case "setAttribute": attributes.put((String) a[0], a[1]); return null;
			case "removeAttribute": attributes.remove(a[0]); return null;
			// isUserInRole is false for every role, so the user never has the agent role that the
			// second test depends on.
			case "isUserInRole": return false;
			case "getUserPrincipal": return null;
			case "getRequestDispatcher":
				forwards.add((String) a[0]);
				// The dispatcher returns null for every call, so a forward renders nothing; the
				// tests check only the recorded path.
				return proxy(RequestDispatcher.class, (p2, m2, a2) -> null);
			default: throw new UnsupportedOperationException(m.getName());
			}
		});
		HttpServletResponse response = proxy(HttpServletResponse.class, (p, m, a) -> {
			throw new UnsupportedOperationException(m.getName());
		});
		JadThreadLocal.setRequest(request);
		new PageFlowActionServlet().service(request, response);
	}

	@Test
	public void resetForwardsToTheResetPage() throws Exception {
		serve(Collections.singletonMap("reset", "1"));

		// A single-element list, so a second dispatch would also fail the check.
		assertEquals(Collections.singletonList("/reset.jsp"), forwards);
	}

	@Test
	public void withoutTheAgentRoleTheDesktopGivesTheErrorPage() throws Exception {
		serve(Collections.<String, String>emptyMap());

		assertEquals(Collections.singletonList("/SYSTEM/error.jsp"), forwards);
		// The failure is read back from the session's attributes, under this key, after the
		// forward to the error page.
		Exception failure = (Exception) sessionAttributes.get("__LAST_EXCEPTION__");
		assertNotNull(failure);
		assertEquals("Authentication failed", failure.getMessage());
	}
}
