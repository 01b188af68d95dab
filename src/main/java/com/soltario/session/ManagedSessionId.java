package com.soltario.session;

import java.io.Serializable;

/**
 * Identifies a managed session in the session manager. It is kept in the HTTP session under
 * ManagedSession.MANAGED_SESSION_ID_KEY.
 */
public interface ManagedSessionId extends Serializable {

	/**
	 * The id as a string; the session manager keys its sessions by it.
	 */
	String getStringId();
}
