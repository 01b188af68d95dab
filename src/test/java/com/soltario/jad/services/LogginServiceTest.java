/*
 * Registers LogginService and SessionsInformationHolder in a static context, adds a proxied
 * HttpSession with id s1 to the holder, and looks up ILoggingService through
 * ServiceLocator.lookupRemote with a URL ending in ;JSESSIONID=s1. Lines logged through the
 * returned service are caught by an appender on the Soltario logger and compared whole, so their
 * order and count matter. A second test names a session id the holder never got and expects
 * IllegalArgumentException.
 */
package com.soltario.jad.services;

import static org.junit.Assert.assertEquals;

import com.soltario.service.client.ServiceLocator;
import com.soltario.session.web.SessionsInformationHolder;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Test;
import org.springframework.context.support.StaticApplicationContext;

/**
 * The logging service of a session, called at the session's service URL through the service
 * locator: the lines go to the session's log (LoggingManager, logger Soltario.Client.&lt;id&gt;).
 */
public class LogginServiceTest {

	/**
	 * Each entry is the logger name, a space, then the rendered message.
	 */
	private final List<String> lines = new ArrayList<String>();
	/**
	 * Records events without formatting, so it needs no layout and close has nothing to release.
	 */
	private final AppenderSkeleton appender = new AppenderSkeleton() {
		protected void append(LoggingEvent event) {
			lines.add(event.getLoggerName() + " " + event.getRenderedMessage());
		}

		public boolean requiresLayout() {
			return false;
		}

		public void close() {
		}
	};

	@After
	public void tearDown() {
		// log4j loggers are shared by the whole JVM, so the appender is removed after each test to
		// keep later logging out of this instance's list.
		Logger.getLogger("Soltario").removeAppender(appender);
	}

	@Test
	public void linesOfAnOutsideCallerGoToTheLogOfItsSession() throws Exception {
		StaticApplicationContext context = new StaticApplicationContext();
		context.registerSingleton("loggingService", LogginService.class);
		context.registerSingleton("sessionsInformationHolder", SessionsInformationHolder.class);
		context.refresh();
		ServiceLocator locator = new ServiceLocator();
		locator.setApplicationContext(context);
		final Map<String, Object> attributes = new HashMap<String, Object>();
		// getId answers s1 and setAttribute stores into the attributes map; any other call with
		// arguments returns the attribute named by its first argument, and any call without
		// arguments returns null.
		HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpSession.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getId":
						return "s1";
					case "setAttribute":
						return attributes.put((String) args[0], args[1]);
					default:
						return args == null ? null : attributes.get(args[0]);
					}
				});
		context.getBean(SessionsInformationHolder.class).addSession(session);
		// Added only after the session is registered, so nothing logged while registering is
		// caught; the first expected line still appears, so it is logged from the lookup onward.
		Logger.getLogger("Soltario").addAppender(appender);

		ILoggingService service = (ILoggingService) locator.lookupRemote("http://desk:8080/InvocationService;JSESSIONID=s1", ILoggingService.class.getName());
		service.addLogging("script", "customer verified");
		service.addLogging("script", "call transferred");

		List<String> expected = new ArrayList<String>();
		// The logger Soltario.Client.s1 is a child of Soltario, so with log4j's default additivity
		// its events reach the appender on the parent; each addLogging line is the message
		// prefixed by the first argument in brackets.
		expected.add("Soltario.Client.s1 logging started for session s1");
		expected.add("Soltario.Client.s1 [script] customer verified");
		expected.add("Soltario.Client.s1 [script] call transferred");
		assertEquals(expected, lines);
	}

	@Test(expected = IllegalArgumentException.class)
	public void aSessionThatIsNotThereHasNoService() {
		StaticApplicationContext context = new StaticApplicationContext();
		context.registerSingleton("loggingService", LogginService.class);
		context.registerSingleton("sessionsInformationHolder", SessionsInformationHolder.class);
		context.refresh();
		ServiceLocator locator = new ServiceLocator();
		locator.setApplicationContext(context);
		// gone was never added to the holder, so the lookup is expected to throw.
		locator.lookupRemote("http://desk:8080/InvocationService;JSESSIONID=gone", ILoggingService.class.getName());
	}
}
