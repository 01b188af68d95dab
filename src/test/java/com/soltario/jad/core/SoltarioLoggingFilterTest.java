/*
 * Runs the logging filter on proxied requests and responses while a writer appender captures the
 * filter logger's output. The chain writes a page to the response writer. Each test checks that
 * the page still reaches the client, and that the log holds the page trail, the parameters and the
 * page, except the parts marked as excluded. The level is set per test and reset afterwards, and
 * logging happens only at TRACE.
 */
package com.soltario.jad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.soltario.jad.logging.LogWrapper;

/** Request tracing: the filter logs the page trail and parameters, and the client gets the page. */
public class SoltarioLoggingFilterTest {

	private final StringWriter log = new StringWriter();
	/**
	 * Each log line is the logger name followed by the message. That is why the log starts with
	 * the logger name, "Soltario." followed by the filter class name.
	 */
	private final WriterAppender appender = new WriterAppender(new PatternLayout("%c %m%n"), log);
	private final Logger filterLogger = LogWrapper.get(SoltarioLoggingFilter.class);

	@Before
	public void captureLog() {
		filterLogger.addAppender(appender);
	}

	@After
	public void releaseLog() {
		filterLogger.removeAppender(appender);
		// Clearing the level lets the logger inherit again, so the level a test sets does not leak
		// into other tests.
		filterLogger.setLevel(null);
	}

	/**
	 * The request backs only the servlet path and the parameter map; any other call throws.
	 */
	private static HttpServletRequest request(final String path, final Map<String, String[]> parameters) {
		return (HttpServletRequest) Proxy.newProxyInstance(SoltarioLoggingFilterTest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> {
					if (method.getName().equals("getServletPath")) {
						return path;
					}
					if (method.getName().equals("getParameterMap")) {
						return parameters;
					}
					throw new UnsupportedOperationException(method.getName());
				});
	}

	/**
	 * The response backs only getWriter, which writes into the given StringWriter, so the test
	 * sees exactly what reached the client.
	 */
	private static HttpServletResponse response(final StringWriter client) {
		final PrintWriter writer = new PrintWriter(client);
		return (HttpServletResponse) Proxy.newProxyInstance(SoltarioLoggingFilterTest.class.getClassLoader(),
				new Class<?>[] { HttpServletResponse.class }, (proxy, method, args) -> {
					if (method.getName().equals("getWriter")) {
						return writer;
					}
					throw new UnsupportedOperationException(method.getName());
				});
	}

	/**
	 * The chain stands in for the servlet and writes the page. The return value is what the client
	 * received after the filter.
	 */
	private String filter(Map<String, String[]> parameters, String page) throws Exception {
		StringWriter client = new StringWriter();
		new SoltarioLoggingFilter().doFilter(request("/Controller.jpf", parameters), response(client),
				(req, res) -> res.getWriter().write(page));
		return client.toString();
	}

	@Test
	public void tracesParametersButTheExcludedOnesAndPassesTheResponseOn() throws Exception {
		filterLogger.setLevel(Level.TRACE);
		Map<String, String[]> parameters = new HashMap<String, String[]>();
		parameters.put("agent", new String[] { "alice", "bob" });
		parameters.put("password", new String[] { "secret" });
		// The exclusion value names two elements separated by spaces: "password", which is
		// present, and "missing", which is not. Each gets its own note in the log.
		parameters.put(SoltarioLoggingFilter.DONT_LOG_ELEMENT_NAME, new String[] { "password  missing" });

		assertEquals("<html>desktop</html>", filter(parameters, "<html>desktop</html>"));

		String logged = log.toString();
		assertTrue(logged, logged.startsWith("Soltario.com.soltario.jad.core.SoltarioLoggingFilter Page Trail: /Controller.jpf"));
		// Each value of a multi-valued parameter is logged with its index, so bob, the second
		// value of agent, appears as agent[1].
		assertTrue(logged, logged.contains("(agent[1] = bob)"));
		assertTrue(logged, logged.contains("[No logging for element: password]"));
		assertTrue(logged, logged.contains("[Element missing, defined to be excluded from logging, cannot be found]"));
		assertFalse(logged, logged.contains("secret"));
		assertTrue(logged, logged.contains("<html>desktop</html>"));
	}

	@Test
	public void excludesEveryParameterAndTheMarkedResponse() throws Exception {
		filterLogger.setLevel(Level.TRACE);
		Map<String, String[]> parameters = new HashMap<String, String[]>();
		parameters.put("agent", new String[] { "alice" });
		// "##all##" excludes every parameter of the request.
		parameters.put(SoltarioLoggingFilter.DONT_LOG_ELEMENT_NAME, new String[] { "##all##" });
		// A page that contains an element named like the exclusion parameter is not logged.
		String page = "<input name='" + SoltarioLoggingFilter.DONT_LOG_ELEMENT_NAME + "'/>";

		assertEquals(page, filter(parameters, page));

		String logged = log.toString();
		assertTrue(logged, logged.contains("[No logging for this request]"));
		assertFalse(logged, logged.contains("alice"));
		assertTrue(logged, logged.contains(" [No logging for this response]"));
		assertFalse(logged, logged.contains("<input"));
	}

	@Test
	public void logsNothingBelowTrace() throws Exception {
		// At DEBUG the filter writes nothing to the log, but the page still passes through
		// unchanged.
		filterLogger.setLevel(Level.DEBUG);
		assertEquals("page", filter(new HashMap<String, String[]>(), "page"));
		assertEquals("", log.toString());
	}
}
