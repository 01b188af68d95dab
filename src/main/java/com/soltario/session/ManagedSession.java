package com.soltario.session;

import com.soltario.session.commands.Command;

import java.io.Serializable;

/**
 * A session of this web application as the session manager sees it: its data, the criteria it is
 * found by, and what can be done to it from outside the session.
 */
public interface ManagedSession extends Serializable {

	/**
	 * The HTTP session attribute holding the ManagedSessionId of a registered session.
	 */
	String MANAGED_SESSION_ID_KEY = "managed_session_id";

	ManagedSessionData getSessionData();

	ManagedSessionSearchingCriteria getSessionSearchingCriteria();

	/**
	 * Refreshes the session data from the session itself and returns it.
	 * 
	 * @throws com.soltario.session.exceptions.SessionUnavailableException when the session cannot
	 *             be reached or its data is not ready
	 */
	ManagedSessionData populateSessionData();

	/**
	 * Ends the session; status (a SessionStatus name, or null) tells the session why.
	 */
	void terminate(String status);

	/**
	 * Runs the command with the executor registered for its class.
	 */
	void executeCommand(Command command);
}
