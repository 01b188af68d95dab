package com.soltario.logging;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * The logging of one HTTP session: started when the session begins, it keeps the session's
 * logger, "Soltario.Client.&lt;session id&gt;", to which callers outside the server code (the
 * logging service) add their lines.
 */
public class LoggingManager implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String SESSION_ATTRIBUTE = LoggingManager.class.getName();

	private final String sessionId;

	protected LoggingManager(String sessionId) {
		this.sessionId = sessionId;
	}

	private Logger logger() {
		return LoggerManager.getInstance().getLogger("Client", sessionId, null, null, null);
	}

	/** Creates the logging manager of the request's session, once. */
	public static LoggingManager startUp(HttpServletRequest request) {
		HttpSession session = request.getSession(true);
		synchronized (session) {
			LoggingManager manager = (LoggingManager) session.getAttribute(SESSION_ATTRIBUTE);
			if (manager == null) {
				manager = new LoggingManager(session.getId());
				session.setAttribute(SESSION_ATTRIBUTE, manager);
				manager.logger().info("logging started for session " + session.getId());
			}
			return manager;
		}
	}

	/** The logging manager of the request's session, started on first use. */
	public static LoggingManager getLoggingManager(HttpServletRequest request) {
		return startUp(request);
	}

	public void addLogging(String source, String text) {
		logger().info("[" + source + "] " + text);
	}
}
