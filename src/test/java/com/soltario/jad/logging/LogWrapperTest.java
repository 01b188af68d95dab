/*
 * Checks LogWrapper's routing and formatting by capturing, with an in-memory appender, every event
 * that reaches the "Soltario" log4j logger. The @Before step runs the registration listener first,
 * which the assertions rely on for the per-type logger names, and then attaches the appender at
 * DEBUG. @After detaches it and sets the level back to null, so the logger inherits again and
 * other tests are unaffected.
 */
package com.soltario.jad.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Message codes with their parameters, logged by log type under the names the start registers. */
public class LogWrapperTest {

	private final List<LoggingEvent> events = new ArrayList<LoggingEvent>();
	/**
	 * Keeps events in arrival order; requiresLayout returns false because the tests read the
	 * rendered message and never format events.
	 */
	private final AppenderSkeleton appender = new AppenderSkeleton() {
		protected void append(LoggingEvent event) {
			events.add(event);
		}

		public void close() {
		}

		public boolean requiresLayout() {
			return false;
		}
	};

	@Before
	public void start() {
		// The listener is given a null event; the test relies on it registering the log types
		// without reading the event.
		new LogWrapperRegistrationListener().contextInitialized(null);
		Logger.getLogger("Soltario").addAppender(appender);
		Logger.getLogger("Soltario").setLevel(Level.DEBUG);
	}

	@After
	public void stop() {
		Logger.getLogger("Soltario").removeAppender(appender);
		Logger.getLogger("Soltario").setLevel(null);
	}

	@Test
	public void logsAMessageCodeWithItsParametersAndCauseUnderTheRegisteredType() {
		IllegalStateException cause = new IllegalStateException("line down");
		// Expected: the code followed by the bracketed list of its parameters, with the cause
		// attached as the event's throwable.
		LogWrapper.error(LogWrapper.CTI, "CTI11005", "AgentInformation", "setSkillSet", cause);

		LoggingEvent event = events.get(0);
		assertEquals("Soltario.Debug.JFAP.CTI", event.getLoggerName());
		assertEquals(Level.ERROR, event.getLevel());
		assertEquals("CTI11005 [AgentInformation, setSkillSet]", event.getRenderedMessage());
		assertSame(cause, event.getThrowableInformation().getThrowable());
	}

	@Test
	public void fillsThePlaceholdersOfAPlainMessage() {
		// Placeholders are filled by position, so {0} takes "1234" and {1} takes 2, rendered as
		// "2".
		assertEquals("dialing 1234 on line 2", LogWrapper.getFormatedMessage("dialing {0} on line {1}", "1234", 2));
	}

	@Test
	public void keepsTypesApartAndDropsWhatTheLevelHides() {
		// Only the SCRIPT logger is raised to WARN, so its debug event is dropped while ADMIN, on
		// another branch, still inherits DEBUG from Soltario.
		Logger.getLogger("Soltario.Debug.JFAP.SCRIPT").setLevel(Level.WARN);
		try {
			LogWrapper.debug(LogWrapper.SCRIPT, "hidden");
			LogWrapper.debug(LogWrapper.ADMIN, "shown");
			LogWrapper.warn("PSH20003", new Object[] { "keyword" });
		} finally {
			// Null makes the logger inherit again, so later tests are not filtered.
			Logger.getLogger("Soltario.Debug.JFAP.SCRIPT").setLevel(null);
		}
		// Two events: the ADMIN debug and the warning; the SCRIPT debug never reached the
		// appender.
		assertEquals(2, events.size());
		assertEquals("Soltario.Admin.JFAP.ADMIN", events.get(0).getLoggerName());
		// A warning without a log type goes to the root Soltario logger, and without a cause it
		// carries no throwable information.
		assertEquals("Soltario", events.get(1).getLoggerName());
		assertEquals("PSH20003 [keyword]", events.get(1).getRenderedMessage());
		assertNull(events.get(1).getThrowableInformation());
	}
}
