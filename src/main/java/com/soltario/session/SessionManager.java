package com.soltario.session;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.session.commands.Command;
import com.soltario.session.exceptions.SessionUnavailableException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The registry of the managed sessions of this web application. Sessions register at login and
 * unregister when they end; in between they are found by id or by criteria, run commands and can
 * be terminated.
 */
public class SessionManager {

	/**
	 * Keyed by ManagedSessionId.getStringId().
	 */
	private final Map<String, ManagedSession> sessions = new ConcurrentHashMap<String, ManagedSession>();

	/**
	 * The session's data must carry its id.
	 */
	public void registerManagedSession(ManagedSession managedSession) {
		String id = managedSession.getSessionData().getId().getStringId();
		LogWrapper.debug("SessionManager.registerManagedSession() " + id);
		sessions.put(id, managedSession);
	}

	/**
	 * Unknown ids are ignored.
	 */
	public void unregisterManagedSession(ManagedSessionId id) {
		LogWrapper.debug("SessionManager.unregisterManagedSession() " + id.getStringId());
		sessions.remove(id.getStringId());
	}

	/**
	 * The refreshed data of the session, or null when no session has this id.
	 */
	public ManagedSessionData getManagedSession(ManagedSessionId id) {
		ManagedSession managedSession = sessions.get(id.getStringId());
		return managedSession == null ? null : refresh(managedSession);
	}

	/**
	 * The refreshed data of the first session matching the criteria, or null when none does.
	 */
	public ManagedSessionData getManagedSession(ManagedSessionSearchingCriteria criteria) {
		List<ManagedSessionData> found = getManagedSessions(criteria);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * The refreshed data of every registered session.
	 */
	public Collection<ManagedSessionData> getManagedSessions() {
		List<ManagedSessionData> all = new ArrayList<ManagedSessionData>();
		for (ManagedSession managedSession : sessions.values()) {
			all.add(refresh(managedSession));
		}
		return all;
	}

	/**
	 * Every session is refreshed before it is matched, since data such as the agent's groups and
	 * CTI status is only known after a refresh.
	 */
	public List<ManagedSessionData> getManagedSessions(ManagedSessionSearchingCriteria criteria) {
		List<ManagedSessionData> found = new ArrayList<ManagedSessionData>();
		for (ManagedSessionData data : getManagedSessions()) {
			if (criteria.matches(data)) {
				found.add(data);
			}
		}
		return found;
	}

	/**
	 * Refreshes the sessions before matching, like getManagedSessions(criteria): a session
	 * registers before its login fills the agent name in, so its data from the registration
	 * would not show the agent.
	 */
	public boolean isManagedSessionExist(ManagedSessionSearchingCriteria criteria) {
		return !getManagedSessions(criteria).isEmpty();
	}

	/**
	 * Marks the session with the status and tells it to end; the session unregisters itself.
	 */
	public void terminateManagedSession(ManagedSessionId id, SessionStatus status) {
		ManagedSession managedSession = find(id);
		LogWrapper.debug("SessionManager.terminateManagedSession() " + id.getStringId() + " status " + status);
		managedSession.getSessionData().setSessionStatus(status);
		managedSession.terminate(status.name());
	}

	public void executeCommand(ManagedSessionId id, Command command) {
		find(id).executeCommand(command);
	}

	private ManagedSession find(ManagedSessionId id) {
		ManagedSession managedSession = sessions.get(id.getStringId());
		if (managedSession == null) {
			throw new SessionUnavailableException("No managed session " + id.getStringId());
		}
		return managedSession;
	}

	/**
	 * A session that cannot be refreshed keeps the data it had.
	 */
	private ManagedSessionData refresh(ManagedSession managedSession) {
		try {
			return managedSession.populateSessionData();
		} catch (SessionUnavailableException e) {
			LogWrapper.warn("SessionManager: could not refresh session data: " + e.getMessage());
			return managedSession.getSessionData();
		}
	}
}
