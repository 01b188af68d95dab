package com.soltario.jad.rap.external.provider.cache;

import com.soltario.jad.rap.external.provider.ExternalUser;

import java.util.Set;

/**
 * Shown implementations are Ehcache-backed and a no-op one that always misses.
 */
public interface UserCache {

	// Cache for getting users given a group
	public void putUsersInCache(String groupName, Set<ExternalUser> users);
	
	// Returns null if missed
	public Set<ExternalUser> getUsersFromCache(String groupName);
	
}
