package com.soltario.logging.sessionDump.events;

import java.io.Serializable;
import java.util.Date;

/**
 * Something that happened in a session, kept for the session's dump.
 */
public class DumpEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Date time = new Date();
	private final String category;
	private final String description;

	public DumpEvent(String category, String description) {
		this.category = category;
		this.description = description;
	}

	@Override
	public String toString() {
		return time + " [" + category + "] " + description;
	}
}
