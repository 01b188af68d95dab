package com.soltario.logging;

import org.apache.log4j.Logger;

/**
 * Names loggers as "Soltario.&lt;type&gt;.&lt;category&gt;", so that one log4j setting covers a type
 * ("Soltario.Debug") or a single category of it ("Soltario.Debug.Cache").
 */
public class LoggerManager {

	public static final String ROOT = "Soltario";

	private static final LoggerManager INSTANCE = new LoggerManager();

	public static LoggerManager getInstance() {
		return INSTANCE;
	}

	/**
	 * @param type      the kind of log, e.g. "Debug"
	 * @param category  the part of the application, e.g. "Cache"
	 * @param project   optional project name, appended when given
	 * @param user      optional user name, appended when given
	 * @param className the class that asks; the name does not depend on it
	 */
	public Logger getLogger(String type, String category, String project, String user, String className) {
		StringBuilder name = new StringBuilder(ROOT);
		for (String part : new String[] { type, category, project, user }) {
			if (part != null && part.length() > 0) {
				name.append('.').append(part);
			}
		}
		return Logger.getLogger(name.toString());
	}
}
