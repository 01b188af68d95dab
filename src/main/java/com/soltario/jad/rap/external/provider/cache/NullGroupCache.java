/*
 * GroupCache that keeps nothing: every put is discarded and every lookup is a miss.
 */
package com.soltario.jad.rap.external.provider.cache;

import java.util.Set;

public class NullGroupCache implements GroupCache{
	
	public Set<String> getGroupsFromCache(String agentName){
		return null;
	}
	public void putGroupsInCache(String agentName, Set<String> groupNames){
	}

}
