/*
 * Data access contract the supervisor model uses for supervised groups, group members, a user's
 * supervisors and groups, and three boolean feature flags.
 */
package com.soltario.jad.supervisor.dao.interfaces;

import com.soltario.jad.rap.interfaces.CommonUser;

import java.util.Map;
import java.util.Set;

public interface SpvControllerDao
{
	String[] getSupervisorEmployees(String userName);
	String [] getAllSupervisors(String userName);
	Set<String> getSupervidesGroups(String userName);
	Map<String, CommonUser> getGroupEmployees(String group);
	
	boolean isCTIStatusNotificationEnabled();
	boolean isChatEnabled();
	boolean isAgentTaskEnabled();
	
	Set<String> getUserGroups(String userName);
}
