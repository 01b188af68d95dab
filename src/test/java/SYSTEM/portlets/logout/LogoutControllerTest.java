/*
 * Serves the logout page flow through a real page flow servlet, using hand-built proxies for the
 * servlet context, the session, the request and the response. The Spring context holds the
 * recording shared-data bean, and the servlet context hands that context to the page flow code.
 * Each test calls serve once per request. The session attribute map persists for the whole test,
 * so the page flow controller and shared flow that one request stores can be found by the next
 * request. The tests check the outcome through what the proxies record: forwarded paths, error
 * codes and the counts on the bean.
 */
package SYSTEM.portlets.logout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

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
import org.apache.beehive.netui.pageflow.PageFlowUtils;
import org.junit.Before;
import org.junit.Test;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;

import SYSTEM.global.SharedData;
import SYSTEM.global.SharedDataImpl;

/** The logout page flow served by the page flow host from a request. */
public class LogoutControllerTest {

	/** The shared data bean, recording the calls that SharedData passes on to it. */
	public static class RecordingSharedDataImpl extends SharedDataImpl {
		private static final long serialVersionUID = 1L;
		/**
		 * Counts the calls to onCreate. The tests expect exactly one per session, however many
		 * requests are served.
		 */
		int creations;
		/**
		 * Counts the calls to failoverRecovery. Unlike creations, this counter rises with each
		 * served request.
		 */
		int recoveries;

		@Override
		public void onCreate(HttpSession session) {
			creations++;
		}

		@Override
		public void failoverRecovery(HttpServletRequest request, HttpServletResponse response) {
			recoveries++;
		}
	}

	/**
	 * Backs the session proxy for the whole test. The page flow controller lands here under
	 * "_netui:pageFlow:" plus its class name, which is how the tests reach it.
	 */
	private final Map<String, Object> sessionAttributes = new HashMap<String, Object>();
	/**
	 * Holds the paths passed to getRequestDispatcher, in call order, across all requests of one
	 * test.
	 */
	private final List<String> forwards = new ArrayList<String>();
	/**
	 * Holds the status codes passed to sendError.
	 */
	private final List<Integer> errors = new ArrayList<Integer>();
	private final RecordingSharedDataImpl impl = new RecordingSharedDataImpl();
	private ServletContext servletContext;
	private HttpSession session;

	@Before
	public void setUp() {
		final StaticWebApplicationContext context = new StaticWebApplicationContext();
		context.refresh();
		// The bean is registered under the name "sharedDataImpl", so anything that looks it up by
		// that name gets this recording instance.
		context.getBeanFactory().registerSingleton("sharedDataImpl", impl);
		// The servlet context answers only getAttribute for the root web application context key,
		// returning the Spring context. Every other call or key returns null.
		servletContext = proxy(ServletContext.class, (p, m, a) -> m.getName().equals("getAttribute")
				&& WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE.equals(a[0]) ? context : null);
		// Only these four session methods are backed. Any other call throws, so a test fails if
		// the page flow starts to need more of the session.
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

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler handler) {
		return (T) Proxy.newProxyInstance(LogoutControllerTest.class.getClassLoader(), new Class<?>[] { type }, handler);
	}

	/**
	 * Each call builds a new request with its own empty attribute map and a new servlet, so
	 * request state never carries over. Only the session and the recording lists are shared
	 * between calls.
	 */
	private HttpServletRequest serve(final String path) throws Exception {
		final Map<String, Object> attributes = new HashMap<String, Object>();
		HttpServletRequest request = proxy(HttpServletRequest.class, (p, m, a) -> {
			switch (m.getName()) {
			case "getServletPath": return path;
			case "getSession": return session;
			case "getContextPath": return "/jad";
			case "getParameterMap": return Collections.emptyMap();
			case "getAttribute": return attributes.get(a[0]);
			case "setAttribute": attributes.put((String) a[0], a[1]); return null;
			case "removeAttribute": attributes.remove(a[0]); return null;
			case "getRequestDispatcher":
				forwards.add((String) a[0]);
				// The dispatcher ignores forward and include, so a forward is recorded but no JSP
				// is rendered.
				return proxy(RequestDispatcher.class, (p2, m2, a2) -> null);
			default: throw new UnsupportedOperationException(m.getName());
			}
		});
		// The response backs only sendError; any attempt to write output throws.
		HttpServletResponse response = proxy(HttpServletResponse.class, (p, m, a) -> {
			if (m.getName().equals("sendError")) {
				errors.add((Integer) a[0]);
				return null;
			}
			throw new UnsupportedOperationException(m.getName());
		});
		new PageFlowActionServlet().service(request, response);
		return request;
	}

	@Test
	public void beginForwardsToTheIndexPageWithTheSharedFlowSet() throws Exception {
		// A request for the controller's .jpf path runs its begin action.
		HttpServletRequest request = serve("/SYSTEM/portlets/logout/LogoutController.jpf");

		assertEquals(Collections.singletonList("/SYSTEM/portlets/logout/index.jsp"), forwards);
		SharedData globalApp = (SharedData) PageFlowUtils.getSharedFlow(SharedData.class.getName(), request, servletContext);
		// The controller is read straight from the session attribute the page flow stored.
		LogoutController controller = (LogoutController) sessionAttributes.get("_netui:pageFlow:" + LogoutController.class.getName());
		assertSame(globalApp, controller.globalApp);
		assertSame(globalApp, impl.getSharedData());
		assertEquals(1, impl.creations);
		// One request gives one recovery call, on top of the single creation.
		assertEquals(1, impl.recoveries);
	}

	@Test
	public void controllerAndSharedFlowAreCreatedOncePerSession() throws Exception {
		serve("/SYSTEM/portlets/logout/LogoutController.jpf");
		Object controller = sessionAttributes.get("_netui:pageFlow:" + LogoutController.class.getName());
		// This second request goes to begin.do in the same session. The stored controller is
		// reused, so creations stays at 1 while recoveries and forwards both reach 2.
		serve("/SYSTEM/portlets/logout/begin.do");

		assertSame(controller, sessionAttributes.get("_netui:pageFlow:" + LogoutController.class.getName()));
		assertEquals(1, impl.creations);
		assertEquals(2, impl.recoveries);
		assertEquals(2, forwards.size());
	}

	@Test
	public void unknownActionGoesToTheSharedFlowsPageFlowExceptionHandler() throws Exception {
		serve("/SYSTEM/portlets/logout/noSuchAction.do");

		// An action name the controller lacks ends in a 404 through sendError, and nothing is
		// forwarded.
		assertEquals(Collections.singletonList(HttpServletResponse.SC_NOT_FOUND), errors);
		assertEquals(Collections.emptyList(), forwards);
	}
}
