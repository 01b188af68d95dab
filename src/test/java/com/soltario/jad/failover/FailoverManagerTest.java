/*
 * Builds a web application context from a bean XML file on a proxied servlet context, then fetches
 * the groupsProvider bean inside a proxied request so that it lands in a session attribute map,
 * beside a new FailoverManager. The whole map is serialized and read back, and the provider
 * arrives without its rapDao. A second request is then bound over the read-back map; the
 * FailoverManager is activated and asked to re-inject dependencies, after which the provider holds
 * the context's own rapDao singleton again. One proxy helper serves as servlet context, session
 * and request.
 */
package com.soltario.jad.failover;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.soltario.jad.rap.provider.GroupsProviderImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;

import org.junit.After;
import org.junit.Test;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * A session that moves to another server (its attributes serialized and read again): its
 * FailoverManager is activated, and the next request injects the transient references of the
 * session's beans again from the bean definitions.
 */
public class FailoverManagerTest {

	/**
	 * Created and refreshed inside the test and closed in tearDown.
	 */
	private XmlWebApplicationContext context;

	@After
	public void tearDown() {
		// Unbinds the proxied request that request() bound to this thread, so a later test on the
		// same thread does not see it.
		RequestContextHolder.resetRequestAttributes();
		context.close();
	}

	/**
	 * Builds a JDK dynamic proxy of the given interface that answers by method name alone.
	 * getSession and getServletContext return the objects passed in, getId returns "s1", and the
	 * attribute methods read and write the given map. Any other method returns an enumeration of
	 * the map's current keys if its return type is Enumeration (getAttributeNames, for example),
	 * and null otherwise.
	 */
	private static <T> T proxy(Class<T> type, final Map<String, Object> attributes, final Object session, final ServletContext servletContext) {
		return type.cast(Proxy.newProxyInstance(FailoverManagerTest.class.getClassLoader(), new Class<?>[] { type }, (p, method, args) -> {
			switch (method.getName()) {
			case "getSession":
				return session;
			case "getServletContext":
				return servletContext;
			case "getId":
				return "s1";
			case "setAttribute":
				return attributes.put((String) args[0], args[1]);
			case "removeAttribute":
				return attributes.remove(args[0]);
			case "getAttribute":
				return attributes.get(args[0]);
			default:
				return method.getReturnType() == Enumeration.class ? Collections.enumeration(attributes.keySet()) : null;
			}
		}));
	}

	private HttpServletRequest request(Map<String, Object> sessionAttributes, ServletContext servletContext) {
		HttpSession session = proxy(HttpSession.class, sessionAttributes, null, servletContext);
		// Only the session proxy carries the map passed in; the request gets an empty map of its
		// own, and its getSession returns that session.
		HttpServletRequest request = proxy(HttpServletRequest.class, new HashMap<String, Object>(), session, servletContext);
		// Binds the request to the current thread, where Spring's request-context lookups find it.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		return request;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void theSessionsBeansGetTheirReferencesBackOnTheOtherServer() throws Exception {
		Map<String, Object> servletAttributes = new HashMap<String, Object>();
		ServletContext servletContext = proxy(ServletContext.class, servletAttributes, null, null);
		context = new XmlWebApplicationContext();
		context.setServletContext(servletContext);
		context.setConfigLocation("classpath:com/soltario/jad/failover/failover-beans.xml");
		context.refresh();
		// Registers the context under the root-context attribute, so code that reaches it through
		// the servlet context finds this instance.
		servletAttributes.put(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
		// Runs after the registration above, so the context can already be reached through the
		// servlet context.
		context.getBean(ObjectMapHolder.class).buildObjectMap(servletContext);

		Map<String, Object> sessionAttributes = new HashMap<String, Object>();
		request(sessionAttributes, servletContext);
		// The bean is fetched while the request is bound, and it ends up in sessionAttributes
		// under its name, where it is read back after the round trip.
		context.getBean("groupsProvider");
		sessionAttributes.put(FailoverManager.ATTRIBUTE_FAILOVERMANAGER, new FailoverManager());

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Java serialization of the whole map, as a session moved to another server; each value in
		// it must be serializable, or writeObject throws.
		new ObjectOutputStream(bytes).writeObject(sessionAttributes);
		Map<String, Object> moved = (Map<String, Object>) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		GroupsProviderImpl groupsProvider = (GroupsProviderImpl) moved.get("groupsProvider");
		// The rapDao reference does not survive the round trip.
		assertNull(groupsProvider.getRapDao());

		HttpServletRequest request = request(moved, servletContext);
		FailoverManager failoverManager = (FailoverManager) moved.get(FailoverManager.ATTRIBUTE_FAILOVERMANAGER);
		// Activation comes first, then the re-injection on the new request.
		failoverManager.sessionDidActivate(new HttpSessionEvent(request.getSession()));
		failoverManager.reInjectSpringDependences(request, null);

		assertSame(context.getBean("rapDao"), groupsProvider.getRapDao());
	}
}
