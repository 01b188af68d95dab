package com.soltario.jad.rap.interfaces;

import java.util.Set;

/**
 * Works on group names, not on Group entities.
 */
public interface GroupsFilter {
	
	/**
	 * Filter which groups the agent has.
	 * @param groups the groups to filter.
	 * @return the groups that passed the filter.
	 */
	public Set<String> filterGroups(Set<String> groups);
}
