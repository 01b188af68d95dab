package com.soltario.jad.core;

import java.io.Serializable;

/**
 * Holds the HTTP session id of the current session (a session-scoped bean) and gives its
 * shrinked form, the id without the server suffix that follows the first '!'.
 */
public class SessionIdProvider implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sessionId;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getShrinkedSessionId() {
		return shrink(sessionId);
	}

	/**
	 * "abc!123!456" gives "abc"; an id without '!' (or null) is returned as it is.
	 */
	public static String shrink(String sessionId) {
		if (sessionId == null) {
			return null;
		}
		int pos = sessionId.indexOf('!');
		return pos > 0 ? sessionId.substring(0, pos) : sessionId;
	}
}
