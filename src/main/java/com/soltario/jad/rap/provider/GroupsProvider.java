/*
 * Contract for getting the list of group names for an agent name.
 */
package com.soltario.jad.rap.provider;

import java.util.List;

public interface GroupsProvider {

	List<String> getGroupsForAgent(String agentName);

}
