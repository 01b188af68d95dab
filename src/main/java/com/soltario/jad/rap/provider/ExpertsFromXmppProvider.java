package com.soltario.jad.rap.provider;

import java.util.Set;

/**
 * Implemented by ExpertsInfoProviderImpl, which keeps expert names that pass
 * rapDao.isUserXmppRegistered.
 */
public interface ExpertsFromXmppProvider {

	/**
	 * Get names of the current user's experts that are registered in XMPP
	 */
	public abstract Set<String> getExpertsXmppRegistered();
}
