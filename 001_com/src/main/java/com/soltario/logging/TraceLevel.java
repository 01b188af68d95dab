package com.soltario.logging;

import org.apache.log4j.Level;

/**
 * The levels that the trace switches of the application test: TRACE, below DEBUG, for request
 * and response tracing, and DEBUG.
 */
public class TraceLevel extends Level {

	private static final long serialVersionUID = 1L;

	public static final Level TRACE = Level.TRACE;
	public static final Level DEBUG = Level.DEBUG;

	protected TraceLevel(int level, String levelStr, int syslogEquivalent) {
		super(level, levelStr, syslogEquivalent);
	}
}
