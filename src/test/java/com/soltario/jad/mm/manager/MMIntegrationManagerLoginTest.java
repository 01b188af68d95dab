/*
 * Loads the real WEB-INF/mmContext.xml into a context whose outside beans are registered by hand:
 * a LicenseManagerImpl, an unconfigured H2 data source, an AuthorizationProvider over a RapDao
 * proxy that grants DynamicViews only to AgentRole, a URL calculator, and a session-scoped
 * SessionIdProvider. @Before also binds the proxied request to RequestContextHolder and puts
 * agent1 with AgentRole into the security context, both thread-bound, and @After clears them after
 * closing the context. The test expects login to fail on the licence, and then the licence filter
 * to pass the request on, since the failed login stored no grant.
 */
package com.soltario.jad.mm.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.soltario.jad.core.SessionIdProvider;
import com.soltario.jad.core.SoltarioLicenseServletException;
import com.soltario.jad.rap.dao.interfaces.RapDao;
import com.soltario.jad.rap.entities.Privilege;
import com.soltario.jad.rap.provider.AuthorizationProvider;
import com.soltario.license.LicenseManagerImpl;
import com.soltario.management.AbstractUrlCalculator;

import java.lang.reflect.Proxy;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.context.request.SessionScope;

/**
 * The Dynamic Views side of an agent's login as WEB-INF/mmContext.xml wires it, with the program's licence
 * manager, which refuses every licence: agent1 holds the privilege DynamicViews.
 */
public class MMIntegrationManagerLoginTest {

	/**
	 * Backing store for the session proxy; the assertions read MM_LAST_ALLOW here.
	 */
	private final Map<String, Object> sessionAttributes = new HashMap<String, Object>();
	/**
	 * Filled by the response proxy's addCookie; it must stay empty after the refused login.
	 */
	private final List<Cookie> cookies = new ArrayList<Cookie>();
	private HttpServletRequest request;
	private HttpServletResponse response;
	private GenericXmlApplicationContext context;

	@Before
	public void start() {
		ClassLoader loader = getClass().getClassLoader();
		// Handles four session methods; any other call throws, so unexpected session use shows up
		// as a failure.
		final HttpSession session = (HttpSession) Proxy.newProxyInstance(loader, new Class<?>[] { HttpSession.class }, (p, m, a) -> {
			switch (m.getName()) {
			case "getId": return "s1!42";
			case "getAttribute": return sessionAttributes.get(a[0]);
			case "setAttribute": sessionAttributes.put((String) a[0], a[1]); return null;
			case "removeAttribute": sessionAttributes.remove(a[0]); return null;
			default: throw new UnsupportedOperationException(m.getName());
			}
		});
		final Principal agent = () -> "agent1";
		request = (HttpServletRequest) Proxy.newProxyInstance(loader, new Class<?>[] { HttpServletRequest.class },
				(p, m, a) -> m.getName().equals("getSession") ? session : m.getName().equals("getUserPrincipal") ? agent : null);
		// Only addCookie is recorded; every other response call is ignored and returns null.
		response = (HttpServletResponse) Proxy.newProxyInstance(loader, new Class<?>[] { HttpServletResponse.class }, (p, m, a) -> {
			if (m.getName().equals("addCookie"))
				cookies.add((Cookie) a[0]);
			return null;
		});
		// Spring's session scope resolves beans through the request attributes bound to the
		// current thread, so without this the sessionIdProvider bean could not be obtained.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		// The authentication carries AgentRole, the one role the RapDao proxy answers with the
		// DynamicViews privilege.
		SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken("agent1", "",
				Collections.singletonList(new SimpleGrantedAuthority("AgentRole"))));

		final Privilege dynamicViews = new Privilege();
		dynamicViews.setName("DynamicViews");
		// getPrivileges("AgentRole") gives the DynamicViews privilege; every other call, including
		// other roles, gives an empty set.
		RapDao rapDao = (RapDao) Proxy.newProxyInstance(loader, new Class<?>[] { RapDao.class },
				(p, m, a) -> m.getName().equals("getPrivileges") && "AgentRole".equals(a[0]) ? Collections.singleton(dynamicViews)
						: Collections.emptySet());
		AuthorizationProvider authorization = new AuthorizationProvider();
		authorization.setRapDao(rapDao);
		AbstractUrlCalculator urlCalculator = new AbstractUrlCalculator();
		urlCalculator.setHost("localhost");
		urlCalculator.setPort("8080");

		context = new GenericXmlApplicationContext();
		// Registered before the XML is loaded and the context refreshed, so session-scoped
		// definitions such as sessionIdProvider have a scope to resolve.
		context.getBeanFactory().registerScope("session", new SessionScope());
		context.getBeanFactory().registerSingleton("licenseManager", new LicenseManagerImpl());
		context.getBeanFactory().registerSingleton("dataSource", new JdbcDataSource());
		context.getBeanFactory().registerSingleton("authorization", authorization);
		context.getBeanFactory().registerSingleton("urlCalculator", urlCalculator);
		// One SessionIdProvider per session, looked up through the request bound to the thread
		// above.
		context.registerBeanDefinition("sessionIdProvider",
				BeanDefinitionBuilder.genericBeanDefinition(SessionIdProvider.class).setScope("session").getBeanDefinition());
		// Loaded after the singletons and the scope are in place; refresh then creates the beans.
		context.load("file:src/main/webapp/WEB-INF/mmContext.xml");
		context.refresh();
	}

	@After
	public void stop() {
		context.close();
		SecurityContextHolder.clearContext();
		RequestContextHolder.resetRequestAttributes();
	}

	@Test
	public void refusedLicenceFailsTheLoginBeforeDynamicViewsAndTheFilterHasNoGrantToCheck() throws Exception {
		MMIntegrationManager manager = context.getBean("mmIntegrationManager", MMIntegrationManager.class);
		try {
			manager.login(request, response);
			fail("Dynamic Views login passed a refused licence");
		} catch (SoltarioLicenseServletException refused) {
			// For the session id s1!42 the provider reports s1.
			assertEquals("s1", context.getBean(SessionIdProvider.class).getShrinkedSessionId());
			assertNull(sessionAttributes.get("MM_LAST_ALLOW"));
			// No cookie may have been set on the refused login.
			assertTrue(cookies.isEmpty());
		}

		// A one-element array, so the anonymous chain can set a flag that is read after doFilter
		// returns.
		final boolean[] passed = { false };
		// With no MM_LAST_ALLOW grant in the session there is nothing to check, and the filter
		// must hand the request on to the chain.
		context.getBean("mmLicenseManagerFilter", Filter.class).doFilter(request, response, new FilterChain() {
			public void doFilter(ServletRequest req, ServletResponse resp) {
				passed[0] = true;
			}
		});
		assertTrue(passed[0]);
	}
}
