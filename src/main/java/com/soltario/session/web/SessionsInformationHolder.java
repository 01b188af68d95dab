package com.soltario.session.web;

import com.soltario.jad.core.SessionIdProvider;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.session.ManagedSessionId;
import com.soltario.session.SessionManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.HttpSession;

/**
 * The live HTTP sessions of this web application by shrinked id (SessionUnregistrationListener
 * keeps it), so that code outside a request can reach a session; and the managed sessions whose
 * unregistration failed, to be tried again.
 */
public class SessionsInformationHolder {

	private final Map<String, HttpSession> sessions = new ConcurrentHashMap<String, HttpSession>();
	private final List<ManagedSessionId> failedToUnregister = new CopyOnWriteArrayList<ManagedSessionId>();
	private SessionManager sessionManager;

	/**
	 * The live session with this shrinked id, or null.
	 */
	public HttpSession getSession(String id) {
		return sessions.get(id);
	}

	public void addSession(HttpSession session) {
		sessions.put(SessionIdProvider.shrink(session.getId()), session);
	}

	/**
	 * Every id the session was held under goes: a session whose id the login changed
	 * (SessionRegistrationFilter) is held under its old id too.
	 */
	public void removeSession(final HttpSession session) {
		sessions.values().removeIf(held -> held == session);
	}

	public void addFailedToUnregisterSession(ManagedSessionId id) {
		failedToUnregister.add(id);
	}

	/**
	 * Unregisters again each session that failed before; those that fail again stay listed.
	 */
	public void handleFailedToUnregisterSessions() {
		for (ManagedSessionId id : failedToUnregister) {
			try {
				sessionManager.unregisterManagedSession(id);
				failedToUnregister.remove(id);
			} catch (Exception e) {
				LogWrapper.warn("Failed again to unregister managed session " + id.getStringId() + ": " + e.getMessage());
			}
		}
	}

	public void setSessionManager(SessionManager sessionManager) {
		this.sessionManager = sessionManager;
	}
}
