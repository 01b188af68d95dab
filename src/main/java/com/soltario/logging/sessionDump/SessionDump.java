/*
 * When a session ends, builds one text from the session's id, creation and last-access times plus
 * the dump events stored under its id, and logs it at info on the SessionDump logger. Subclasses
 * can override getGeneralInformation to add sections. Taking the events removes them from storage,
 * so each event is dumped only once.
 */
package com.soltario.logging.sessionDump;

import com.soltario.logging.LoggerManager;
import com.soltario.logging.sessionDump.events.DumpEvent;
import com.soltario.logging.sessionDump.events.DumpEventsStorageUtils;

import java.io.Serializable;
import java.util.Date;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.log4j.Logger;

/**
 * Session listener that, when a session ends, writes its dump to the logger
 * "Soltario.SessionDump": the general information of the session, the sections that subclasses
 * add, and the events that were stored for the session.
 */
public class SessionDump implements HttpSessionListener, Serializable {

	private static final long serialVersionUID = 1L;

	private static Logger logger() {
		return LoggerManager.getInstance().getLogger("SessionDump", null, null, null, null);
	}

	public void sessionCreated(HttpSessionEvent event) {
	}

	public void sessionDestroyed(HttpSessionEvent event) {
		HttpSession session = event.getSession();
		StringBuffer dump = new StringBuffer("Session dump\n");
		// If reading the session fails, the error is logged and the dump goes on without that
		// section, so the stored events are still taken and written.
		try {
			dump.append(getGeneralInformation(session));
		} catch (RuntimeException e) {
			logger().error("Could not collect the information of session " + session.getId(), e);
		}
		dump.append("---------- Events ----------\n");
		// A session with no stored events gives an empty list, so only the events header appears.
		for (DumpEvent dumpEvent : DumpEventsStorageUtils.takeEvents(session.getId())) {
			dump.append(dumpEvent).append('\n');
		}
		logger().info(dump);
	}

	/**
	 * Dates print through Date.toString in the server's default time zone. The trailing blank line
	 * separates this section from the events.
	 */
	protected StringBuffer getGeneralInformation(HttpSession session) {
		StringBuffer text = new StringBuffer("---------- General Information ----------\n");
		text.append("http session id: ").append(session.getId()).append('\n');
		text.append("created at: ").append(new Date(session.getCreationTime())).append('\n');
		text.append("last accessed at: ").append(new Date(session.getLastAccessedTime())).append('\n');
		return text.append('\n');
	}
}
