package com.soltario.jad.rap.dao.interfaces;

import com.soltario.jad.rap.entities.Group;
import com.soltario.jad.rap.entities.Permission;
import com.soltario.jad.rap.entities.PermissionType;
import com.soltario.jad.rap.entities.PermittedPrivilege;
import com.soltario.jad.rap.entities.Privilege;
import com.soltario.jad.rap.entities.Role;
import com.soltario.jad.rap.entities.Skill;
import com.soltario.jad.rap.entities.User;

import java.util.List;
import java.util.Set;

/**
 * The DAO interface for the RAP object.
 */
public interface RapDao {
	//error message prefixes
	public static final String FAILED_TO_FETCH_ROLE = "Failed to fetch role ";
	/**
	 * As an interface field this is implicitly public, static and final, so every implementing
	 * class can use it unqualified.
	 */
	public static final String FAILED_TO_FETCH_USER = "Failed to fetch user ";
	/**
	 * Each prefix ends with a space so the entity name can be appended directly, e.g.
	 * FAILED_TO_FETCH_GROUP + "Sales" gives "Failed to fetch group Sales".
	 */
	public static final String FAILED_TO_FETCH_GROUP = "Failed to fetch group ";
	/**
	 * The prefix carries no name of its own; the caller must append the skill name or the message
	 * ends with a bare space.
	 */
	public static final String FAILED_TO_FETCH_SKILL = "Failed to fetch skill ";
	/**
	 * These prefixes are shared message text only; changing one changes every message built from
	 * it by implementers.
	 */
	public static final String FAILED_TO_FETCH_PRIVILEGE = "Failed to fetch privilege ";
	/**
	 * add a new group
	 * 
	 * @param p_Group the group to add
	 */
	public void addGroup(Group p_Group);

	/**
	 * get a group according the group name.
	 * 
	 * @param p_GroupName the group name
	 * @return a group.
	 */
	public Group getGroup(String p_GroupName);

	/**
	 * remove a group.
	 *
	 * @param p_GroupName the group name to remove.
	 */
	public void removeGroup(String p_GroupName);

	/**
	 * add a role.
	 * 
	 * @param p_Role the role to add.
	 */
	public void addRole(Role p_Role);

	/**
	 * get a role according to a role name.
	 * 
	 * @param p_RoleName the role name.
	 * @return the role
	 */
	public Role getRole(String p_RoleName);

	/**
	 * remove a role.
	 * 
	 * @param p_RoleName the role name to remove.
	 */
	public void removeRole(String p_RoleName);

	/**
	 * add user.
	 * 
	 * @param p_User the user to add.
	 */
	public void addUser(User p_User);

	/**
	 * get a user according the user name.
	 *
	 * @param p_UserName the user name.
	 * @return a user.
	 */
	public User getUser(String p_UserName);

	/**
	 * remove a user.
	 * 
	 * @param p_UserName the user name to remove.
	 */
	public void removeUser(String p_UserName);

	/**
	 * @return full list of groups.
	 */
	public List<Group> getGroups();

	/**
	 * @return full list of user.
	 */
	public List<User> getUsers();

	/**
	 * @return full list of role.
	 */
	public List<Role> getRoles();

	/**
	 * add a user to a group.
	 *
	 * @param p_UserName the user name.
     * @param p_GroupName the group name.
	 */
	public void addUserToGroup(String p_UserName, String p_GroupName);

	/**
	 * remove a user from a group
	 * @param p_UserName the user name
     * @param p_GroupName the group name.
	 */
	public void removeUserFromGroup(String p_UserName, String p_GroupName);

	/**
	 * assign a role to a group.
     *
     * @param p_RoleName the role name.
     * @param p_GroupName the group name
	 */
	public void assignRoleToGroup(String p_RoleName, String p_GroupName);

	/**
	 * 	unassign a role from a group.
     * @param p_RoleName the role name.
     * @param p_GroupName the group name.
	 */
	public void unassignRoleFromGroup(String p_RoleName, String p_GroupName);

	/**
	 * get the full role list for a user.
	 * 
	 * @param p_User the user
	 * @return the full role list.
	 */
	public List<Role> getAllRolesForUser(User p_User);
	
	/**
	 * get all role list for a user.
	 * 
	 * @param p_User the user name.
	 * @return the full role list.
	 */
	public List<Role> getAllRolesForUser(String p_User);

	/**
	 * Verify if a user name exists.
	 * 
	 * @param p_User the user name to verify
	 * @return true if the user exists, false otherwise. 
	 */
	public boolean userExists(String p_User);

	/**
	 * Verify if a group name exists. 
	 * @param p_Group the group name.
     * @return true if the group exists, false otherwise.
	 */
	public boolean groupExists(String p_Group);

	/**
	 * verify if a role exist.
	 * 
	 * @param p_RoleName the role name.
     * @return true if the role exists, false otherwise.
	 */
	public boolean roleExists(String p_RoleName);
	
	/**
	 * assign users as supervisors to a group
	 * 
	 * @param p_SupervisorNames the supervisors names.
     * @param p_Group the group name
	 */
	public void assignUsersAsSupervisorToGroup(String p_SupervisorNames, String p_Group);
	
	/**
	 * unassign users as supervisors to a group
	 * 
	 * @param p_SupervisorNames the supervisors names.
	 * @param p_Group the group name
	 */
	public void unassignUsersAsSupervisorToGroup(String p_SupervisorNames, String p_Group);	
	
	/**
	 * Finds the group that has all the supervisors, if several groups exists, selects the one that has maximum size.
	 * 
	 * @param p_SupervisorNames the supervisors names.
     * @return a group.
	 */
	public Group getPreferredSupervisorsGroup(Set<String> p_SupervisorNames);
	
	/**
	 * Sorts the groups in ascending order by number of their present supervisors.
	 * 
	 * @param p_SupervisorNames the supervisors names.
     * @return a sorted set
	 */
	public Set<String> sortGroupsByPreferredSupervisors(Set<String> p_SupervisorNames);
	
	/**
	 * Gets all groups to which user is attached. 
	 * @param p_UserName the user name.
     * @return a set of groups.
	 * */
	public Set<Group> getAllGroupsForUser(String p_UserName);
	
	/**
	 * Gets all roles assigned to a group. 
	 * @param p_GroupName the group name.
     * @return a set of roles.
	 * */
	public Set<Role> getAllRolesForGroup(String p_GroupName);
	
	/**
	 * Checks if a user is assigned a supevisor role
	 * @param p_UserName the user name.
     *
     *	@return true if a user is assigned a supevisor role false otherwise.
	 */
	public boolean isSupervisor(String p_UserName);
	
	/**
	 * finds agent user in group that is assigned to a specific role
	 * 
	 * @param p_RoleName the role name.
	 * @param p_GroupNames the group names.
     * @return The user from p_GroupNames group list that has a role p_RoleName, null if not found.
	 */
	public User getUserByRole(String p_RoleName, Set<String> p_GroupNames);
	
	/**
	 * add a new peer to group relation
	 * 
	 * @param p_PeerName the peer name.
     * @param p_GroupName the group name. 
	 */
	public void addPeerToGroup(String p_PeerName, String p_GroupName);
	/**
	 * remove a peer to group relation.
	 *
	 * @param p_PeerName the peer name.
     * @param p_GroupName the group name.
	 */
	public void removePeerFromGroup(String p_PeerName, String p_GroupName);

	/**
	 * 
	 * get all peers for a group defined as peers for that group. 
	 * @param p_GroupName the group name.
     * @return the peers that are defined as peers for that group.
	 */
	public Set<Group> getAllPeersForGroup(String p_GroupName);

	/**
	 * add new skill.
	 * 
	 * @param p_Skill the skill.
	 */
	public void addSkill(Skill p_Skill);

	/**
	 * get a full list of all the skill.
	 * 
	 * @return a list of Skill .
	 */
	public List<Skill> getSkills();

	/**
	 * get the specific skill.
	 * 
	 * @param p_SkillName the skill name.
     * @return the skill.
	 */
	public Skill getSkill(String p_SkillName);

	/**
	 * remove a skill.
	 * 
	 * @param p_SkillName the skill name to remove.
	 * 
	 */
	public void removeSkill(String p_SkillName);

	/**
	 * assign a skill to a group.
	 *
	 * @param p_SkillName the skill name.
     * @param p_GroupName the group name.
	 */
	public void assignSkillToGroup(String p_SkillName, String p_GroupName);

    /**
     * Get all the skills assigned to a group.
     * 
     * @param p_GroupName the group name.
     * @return a set of skills.
     */
    public Set<Skill> getSkillsForGroup(String p_GroupName);

	/**
     * Unassign a skill from a group.
     * @param p_SkillName the skill name.
     * @param p_GroupName the group name.
     */
    public void unassignSkillToGroup(String p_SkillName, String p_GroupName);

	/**
	 * add expert for a group.
	 * 
	 * @param p_ExpertName the expert name.
     * @param p_GroupName the group name.
	 */
	public void addExpertToGroup(String p_ExpertName, String p_GroupName);
	
	/**
	 * remove expert for a certain group.
	 *
	 * @param p_ExpertName the expert name.
     * @param p_GroupName the group name.
	 */
	public void removeExpertFromGroup(String p_ExpertName, String p_GroupName);
	
	/**
	 * Get all the expert groups for a certain group, if there is any.
	 * 
	 * @param p_GroupName the group name.
     * @return set of groups.
	 */
	public Set<Group> getAllExpertsForGroup(String p_GroupName);

	/**
	 * Get list of expert group identified with queue.
	 * 
	 * @param p_QueueName the queue name.
	 * @param p_GroupName the group name.
     * @return A list of groups (should be only one).
	 */
	public List<Group> getExpertGroupByKey(String p_QueueName,String p_GroupName);
	
	/**
	 * Get list of expert group identified with queue. 
	 *
	 * @param p_QueueName the queue name.
     * @return A list of groups (should be only one).
	 */
	public List<Group> getAnyExpertGroupByKey(String p_QueueName);

	
	/**
	 * add new privilege.
	 * 
	 * @param p_Privilege the privilege.
	 */
	public void addPrivilege(Privilege p_Privilege);

	/**
	 * remove a privilege. 
	 * 
	 * @param p_PrivilegeName the privilege name.
	 */
	public void removePrivilege(String p_PrivilegeName);
	
	/**
	 * assigned a privilege to a role.
	 *
	 * @param p_RoleName the role name.
	 * @param p_PrivilegeName the privilege name.
     * @param p_Permission the permission.
	 */
	public void grantPermission(String p_RoleName, String p_PrivilegeName, Permission p_Permission);

	/**
     * Checks if permittedEntry with given privilege and permissionType exists in the "acl" table.
     * @param p_RoleName the role name.
     * @param p_PrivilegeName the privilege name.
     * @param p_PermissionType the permission type.
     *
	 * @return true if permittedEntry with given permission exists in the "acl" table, false otherwise
	 */
	public boolean isPermitted (String p_RoleName, String p_PrivilegeName, PermissionType p_PermissionType);
	
	/**
	 * revoke a privilege from a role.
	 *
	 * @param p_RoleName the role name.
	 * @param p_PrivilegeName the privilege name.
	 */
	public void revokePermission(String p_RoleName, String p_PrivilegeName);
	/**
	 * Checks if a roles is in th ACL table. 
	 *
	 * @param p_RoleName the role name.
     * @param p_PrivilegeName the privilege name.
	 */
	public boolean isPrivileged(String p_RoleName, String p_PrivilegeName);
	
	/**
	 * Gets the privileges granted to a user.
	 *
	 * @param p_UserName the user name.
     * @return the set of privilege.
	 * */
	public Set<Privilege> getPrivileges(String p_UserName);
	
	/**
	 * Get the full list of privileges.
	 * 
	 * @return a list of privilege.
	 */
	public List<Privilege> getAllPrivileges();
	
	/**
	 * Get a specific permission.
	 * 
	 * @param p_RoleName the role name.
	 * @param p_PrivilegeName the privilege name.
	 */
	public PermittedPrivilege getPermission(String p_RoleName, String p_PrivilegeName);
	
	/**
	 * Gets a specific privilege.
	 * 
	 * @param p_PrivilegeName the privilege name.
	 *
	 * @return a instance of the Privilege of p_PrivilegeName.
	 */
	public Privilege getPrivilege(String p_PrivilegeName);

	/**
	 * Check if the given group is "supervisors" group.
	 * 
	 * @param p_GroupName the group name.
	 * @return true if group is supervisors group, else false.
	 */
	public boolean isSupervisorsGroup(String p_GroupName);
	
	/**
	 * Check if the given group is "supervisors" group.
	 * 
	 * @param p_Group the group.
	 * @return true if group is supervisors group, else false.
	 */
	public boolean isSupervisorsGroup(Group p_Group);

	/**
	 * Adds user to user list and relate to a list of groups. 
	 * @param p_User the user name.
     * @param p_GroupNames the group names.
	 */
	public void addExternalUser(String p_User, Set<String> p_GroupNames);
	
    /**
     * Check if user was registered in XMPP.
     * 
     * @param p_UserName the user name.
     */
    public boolean isUserXmppRegistered(String p_UserName);

    /**
     * Update if user was registered in XMPP.
     * @param p_UserName the user name.
     * @param p_IsRegistered true if the user was registered, false otherwise
	 */
	public void updateUserXmppRegistered(String p_UserName, boolean p_IsRegistered);
	
	/**
	 * Checks if a user with some name is a candidate for supervisor in particular group. 
	 * @param p_User the user.
     * @param p_GroupNames the group names.
	 */
	public boolean isSupervisorCandidate(String p_User, Set <String> p_GroupNames);
}
