/*
 * Starts one Spring web application context per test class from the two WEB-INF bean files plus a
 * test bean file, then makes requests of one agent's session and binds them to the current thread.
 * startContext has to run before anything else here: the JNDI factory, the ServletContext proxy,
 * agentRequest and ctiManager all read the static context. The session proxy is built on the first
 * agentRequest of a test instance and keeps its attributes in sessionAttributes, so every request
 * that instance makes shares one session. ctiManager gives the CTIManager bean a SharedData whose
 * database comes from the same context.
 */
package SYSTEM.global.managers;

import java.lang.reflect.Proxy;
import java.security.Principal;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.spi.InitialContextFactory;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.context.support.GenericWebApplicationContext;

import com.soltario.jad.core.JadThreadLocal;
import com.soltario.jad.core.ServletContextHolder;
import com.soltario.jad.external.db.JFAPDataBaseAccess;

import SYSTEM.global.SharedData;

/**
 * The CTI of an agent session, for the tests of the CTI: ctiContext.xml on applicationContext.xml's database and its
 * seed rows, started once a test class, and the requests of an agent's session as the web application makes them.
 */
public abstract class CTISessionHarness {

	/**
	 * Shared by every test of a class and read at call time by the proxy lambdas; it is null until
	 * startContext runs.
	 */
	protected static GenericWebApplicationContext context;
	/**
	 * ConcurrentHashMap takes no null keys or values, so the session's getAttribute, setAttribute
	 * and removeAttribute need a non-null name, and setAttribute also needs a non-null value.
	 */
	protected final Map<String, Object> sessionAttributes = new ConcurrentHashMap<String, Object>();
	protected HttpSession session;
	/**
	 * Read each time the session id, principal or authentication is asked for, so "agent1" gives
	 * the session id "session-agent1".
	 */
	protected String agentName = "agent1";

	/** JNDI of the test: the project's data source under the name that JADSettings looks up. */
	public static class DataSourceContextFactory implements InitialContextFactory {
		/**
		 * Each lookup succeeds only once the context is active and the looked-up name equals the
		 * dataSourceJndiName bean, and it then returns the context's DataSource.
		 */
		public Context getInitialContext(Hashtable<?, ?> environment) {
			return proxy(Context.class, (p, m, a) -> {
				// before the refresh Spring asks JNDI for its profiles, which it does not hold
				if (m.getName().equals("lookup") && (!context.isActive() || !context.getBean("dataSourceJndiName").equals(a[0]))) {
					throw new NameNotFoundException(String.valueOf(a[0]));
				}
				// Every Context method other than lookup returns null and changes nothing.
				return m.getName().equals("lookup") ? context.getBean(DataSource.class) : null;
			});
		}
	}

	@BeforeClass
	public static void startContext() {
		// InitialContext reads this system property, so it has to be set before the refresh, which
		// is when Spring's JNDI lookups are made.
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, DataSourceContextFactory.class.getName());
		context = new GenericWebApplicationContext();
		// The root web application context attribute resolves to this context, the name
		// enumerations are empty and every other call returns null.
		ServletContext servletContext = proxy(ServletContext.class, (p, m, a) -> {
			switch (m.getName()) {
			case "getAttribute": return WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE.equals(a[0]) ? context : null;
			case "getInitParameterNames": case "getAttributeNames": return Collections.emptyEnumeration();
			default: return null;
			}
		});
		// Set before the bean definitions are loaded and refreshed, so beans that need a
		// ServletContext find this proxy.
		context.setServletContext(servletContext);
		new XmlBeanDefinitionReader(context).loadBeanDefinitions("file:src/main/webapp/WEB-INF/applicationContext.xml",
				"file:src/main/webapp/WEB-INF/ctiContext.xml", "classpath:SYSTEM/global/managers/cti-outside-beans.xml");
		context.refresh();
		// Runs after the refresh, as a listener would run at startup, with the same proxy, whose
		// getAttribute now returns the refreshed context.
		new ServletContextHolder().contextInitialized(new ServletContextEvent(servletContext));
	}

	@AfterClass
	public static void closeContext() {
		// Cleared so that later test classes in the same JVM do not reach a factory whose context
		// is closed.
		System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
		context.close();
	}

	@SuppressWarnings("unchecked")
	protected static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler handler) {
		return (T) Proxy.newProxyInstance(CTISessionHarness.class.getClassLoader(), new Class<?>[] { type }, handler);
	}

	/** A request of agent1's session, bound to the thread as RequestContextListener binds it. */
	protected HttpServletRequest agentRequest(Cookie... cookies) {
		final ServletContext servletContext = context.getServletContext();
		// The session is built once per test instance and then reused, so attributes set in one
		// request are seen by the next.
		if (session == null) {
			session = proxy(HttpSession.class, (p, m, a) -> {
				switch (m.getName()) {
				case "getAttribute": return sessionAttributes.get(a[0]);
				case "setAttribute": sessionAttributes.put((String) a[0], a[1]); return null;
				case "removeAttribute": sessionAttributes.remove(a[0]); return null;
				// Collections.enumeration walks the live key set, and ConcurrentHashMap's iterator
				// is weakly consistent, so changes made during the walk do not throw.
				case "getAttributeNames": return Collections.enumeration(sessionAttributes.keySet());
				case "getServletContext": return servletContext;
				case "getId": return "session-" + agentName;
				default: return null;
				}
			});
		}
		// The lambda implements Principal's getName and reads agentName at each call.
		final Principal agent = () -> agentName;
		HttpServletRequest request = proxy(HttpServletRequest.class, (p, m, a) -> {
			switch (m.getName()) {
			case "getSession": return session;
			case "getUserPrincipal": return agent;
			case "getRemoteAddr": return "127.0.0.1";
			case "getContextPath": return "";
			// A call with no cookies passes an empty array, not null.
			case "getCookies": return cookies;
			// Every other method returns a zero, false or null default: getContentLength gives 0,
			// isSecure gives false, and getHeader or getParameter give null.
			default: return m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false : null;
			}
		});
		// Each call replaces the previous thread binding with the new request, which still wraps
		// the same session.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		JadThreadLocal.setRequest(request);
		// logged in as the login of securityContext.xml makes it: the agent's role is an authority
		SecurityContextHolder.getContext().setAuthentication(
				new UsernamePasswordAuthenticationToken(agentName, null, AuthorityUtils.createAuthorityList("AgentRole")));
		return request;
	}

	/** The agent's CTI manager, with the shared flow that gives it the database (as SharedData does). */
	protected static CTIManager ctiManager() {
		// Every call sets a new SharedData on the bean, and that SharedData hands back the bean
		// itself as its CTIManager.
		CTIManager manager = context.getBean("ctiManager", CTIManager.class);
		manager.setGlobalApp(new SharedData() {
			private static final long serialVersionUID = 1L;

			@Override
			public JFAPDataBaseAccess getJFAPDataBase() {
				// The database bean is looked up from the context at each call.
				return context.getBean(JFAPDataBaseAccess.class);
			}

			@Override
			public CTIManager getCTIManager() {
				return manager;
			}

			@Override
			public AuditingManager getAuditingManager() {
				// A new proxy at each call, whose handler returns null for every method.
				return proxy(AuditingManager.class, (p, m, a) -> null);
			}
		});
		return manager;
	}
}
