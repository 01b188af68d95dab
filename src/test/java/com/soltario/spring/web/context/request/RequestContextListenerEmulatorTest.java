/*
 * Checks that RequestContextListenerEmulator binds a given session's scope to the current thread
 * and later takes it away again. The first test starts from a thread with no request attributes.
 * It checks that session-scoped writes made while emulating reach the session. The second test
 * starts from a thread with its own request scope and checks that this exact object comes back
 * afterwards.
 */
package com.soltario.spring.web.context.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.junit.After;
import org.junit.Test;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/** Threads outside a request get the request scope of a given session, and lose it again. */
public class RequestContextListenerEmulatorTest {

	/**
	 * Builds an HttpSession as a dynamic proxy over a private map: getId returns the given id,
	 * getAttribute and setAttribute read and write the map, and every other call returns null.
	 */
	private static HttpSession session(String id) {
		Map<String, Object> attributes = new HashMap<String, Object>();
		return (HttpSession) Proxy.newProxyInstance(HttpSession.class.getClassLoader(), new Class<?>[] { HttpSession.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getId": return id;
					case "getAttribute": return attributes.get(args[0]);
					case "setAttribute": attributes.put((String) args[0], args[1]); return null;
					default: return null;
					}
				});
	}

	@After
	public void reset() {
		// Clears the thread's binding so that a test which fails before stopEmulation does not
		// leave its scope to the next test on the same thread.
		RequestContextHolder.resetRequestAttributes();
	}

	@Test
	public void bindsTheSessionsScopeOnAThreadWithNoneAndReleasesIt() {
		HttpSession session = session("s1");
		session.setAttribute("ctiManager", "the agent's manager");
		RequestContextListenerEmulator emulator = new RequestContextListenerEmulator();

		emulator.emulate(session);
		RequestAttributes bound = RequestContextHolder.currentRequestAttributes();
		assertEquals("the agent's manager", bound.getAttribute("ctiManager", RequestAttributes.SCOPE_SESSION));
		bound.setAttribute("searchResult", "found", RequestAttributes.SCOPE_SESSION);
		emulator.stopEmulation();

		// The thread had no attributes before emulating, so after stopping it must have none
		// again.
		assertNull(RequestContextHolder.getRequestAttributes());
		assertEquals("found", session.getAttribute("searchResult"));
	}

	@Test
	public void givesTheThreadItsOwnRequestScopeBack() {
		// A request proxy that answers every call with null is enough to give the thread a request
		// scope of its own.
		ServletRequestAttributes own = new ServletRequestAttributes(
				(javax.servlet.http.HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
						new Class<?>[] { javax.servlet.http.HttpServletRequest.class }, (p, m, a) -> null));
		RequestContextHolder.setRequestAttributes(own);
		RequestContextListenerEmulator emulator = new RequestContextListenerEmulator();

		emulator.emulate(session("other"));
		// While emulating, the bound scope reports the emulated session's id rather than that of
		// the thread's own request.
		assertEquals("other", RequestContextHolder.currentRequestAttributes().getSessionId());
		emulator.stopEmulation();

		// Checks the same instance comes back, not just an equal one.
		assertSame(own, RequestContextHolder.getRequestAttributes());
	}
}
