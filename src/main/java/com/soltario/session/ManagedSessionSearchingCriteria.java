package com.soltario.session;

import java.io.Serializable;

/**
 * The criteria the session manager finds managed sessions by.
 */
public interface ManagedSessionSearchingCriteria extends Serializable {

	/**
	 * True when the session data meets these criteria.
	 */
	boolean matches(ManagedSessionData sessionData);
}
