package com.soltario.logging;

import org.apache.log4j.Level;

/**
 * The levels that the trace switches of the application test: TRACE, below DEBUG, for request
 * and response tracing, and DEBUG.
 */
public final class TraceLevel {

	public static final Level TRACE = Level.TRACE;
	public static final Level DEBUG = Level.DEBUG;

	private TraceLevel() {
	}
}
