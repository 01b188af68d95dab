package com.soltario.jad.rap.provider;

import com.soltario.jad.rap.interfaces.CommonUser;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is a higher level class for accessing the dao and performing more complex operations and handling business logic decisions (like selecting a random supervisor).
 *
 */
public interface UsersManager {
	/**
	 * Get all the supervisors that are allowed to manage a user
	 * @param userName the user name
	 * @return the supervisor names
	 */
	public String [] getSupervisorsForUser(String userName);

	/**
	 * Get all the supervisors that are allowed to manage a current user
	 * @return the supervisor names
	 */
	public String[] getSupervisorsForUser();
	
	/**
	 * Return the name of one (randomly chosen) user that is a supervisor for the designated user.
	 * @param userName - the user login name
	 * @return the name of one (randomly chosen) user that is a supervisor for the designated user.
	 */
	public String getSupervisorForUser(String userName);

	/**
	 * Return the name of one (randomly chosen) user that is a supervisor for the current user.
	 * @return the name of one (randomly chosen) user that is a supervisor for the current user.
	 */
	public String getSupervisorForUser();
	
	/**
	 * Return true if the user is a supervisor in one or more groups.
	 * Otherwise, return false.
	 * @param userName
	 * @return true if the user is a supervisor in one or more groups,
	 * false otherwise.
	 */
	public boolean isUserSupervisor(String userName);

	/**
	 * Return the names of all the groups that are supervised by a given user.
	 * Example: if "John" is a supervisor in groups "Accounting", 
	 * "Airlines" and "Football", then this function will return the three group names.
	 * @param userName
	 * @return the names of the groups supervised by the user
	 */
	public Set<String> getSupervisedGroups(String userName);
	
	/**
	 * Return true if the current user is a supervisor in one or more groups.
	 * Otherwise, return false.
	 * @return true if the current user is a supervisor in one or more groups,
	 * false otherwise.
	 */
	public boolean isUserSupervisor();
	
	/**
	 * Get all the groups that the user is a member of.
	 * @param userName
	 * @return list of the groups names the user is a member of.
	 */
	public Set<String> getUserGroups(String userName);
	
	/**
	 * Get all the groups that the current user is a member of.
	 * @return list of the groups names the user is a member of.
	 */
	public Set<String> getUserGroups();
	
	/**
	 * Get all the groups names.
	 * @return list of the groups names.
	 */
	public List<String> getAllGroups();
	
	
	/**
	 * True when the named user is known to the store behind this manager.
	 */
	public boolean isUserExists(String userName);

	/**
	 * Name taken from the current thread's security context; null when no Authentication is
	 * present. The no-argument methods act for this user.
	 */
	public String getCurrentUserName();
	
	/**
	 * return set of names of users that belong to specified group. 
	 * @param groupName
	 * @return Set of users names
	 */
	public Set<String> getUsersNamesForGroup(String groupName);
	
	/**
	 * return map of <String, CommonUser> of users that belong to specified group.
	 * when mode is standalone, the User instances will be returned
	 * when mode is external, the ExternalUser instances will be returned.   
	 * 
	 * @param groupName
	 * @return Map of <String, CommonUser>
	 */
	public Map<String, CommonUser> getUsersForGroup(String groupName);
	
	/**
	 * Single-user lookup returned as CommonUser, so callers see the same interface whichever store
	 * backs the manager.
	 */
	public CommonUser getUser(String name);
}
