package com.soltario.logging.sessionDump.information;

/**
 * A section of a session dump: a header line, then one "name: value" line per item.
 */
public abstract class Information {

	protected StringBuffer getHeader(String title) {
		return new StringBuffer("---------- ").append(title).append(" ----------\n");
	}

	protected String getLine(String name, String value) {
		return name + ": " + value + "\n";
	}
}
