/*
 * Contract for caching each agent's set of group names, keyed by agent name.
 */
package com.soltario.jad.rap.external.provider.cache;

import java.util.Set;

public interface GroupCache {

	public void putGroupsInCache(String agentName, Set<String> groupNames);
	
	// Returns null if missed
	public Set<String> getGroupsFromCache(String agentName);
}
