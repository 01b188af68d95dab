/*
 * Renders the application section of a session dump: a header, then name and version lines from
 * the getters a subclass supplies, ending with a blank line.
 */
package com.soltario.logging.sessionDump.information;

/**
 * The application section of a session dump.
 */
public abstract class ApplicationInformation extends Information {

	public abstract String getApplicationName();

	public abstract String getApplicationVersion();

	@Override
	public String toString() {
		StringBuffer text = getHeader("Application Information");
		text.append(getLine("application name", getApplicationName()));
		text.append(getLine("application version", getApplicationVersion()));
		return text.append("\n").toString();
	}
}
