/*
 * Decides whether a user is a supervisor by resolving each of the user's group names to a group
 * through the DAO and checking its type. Both collaborators are transient setter-injected fields,
 * so they are lost on deserialization.
 */
package com.soltario.jad.rap.provider;

import com.soltario.jad.rap.dao.interfaces.RapDao;
import com.soltario.jad.rap.entities.Group;

import java.io.Serializable;
import java.util.Set;

public class BaseUserListProvider implements UserListProvider, Serializable {

	private static final long serialVersionUID = 1L;

	private transient RapDao rapDao;
	
	public static final String SUPERVISORS_GROUP_TYPE = "Supervisors";
	
	private transient  UsersManager usersManager;

	@Override
	public boolean isUserSupervisor(final String userName) {
		Set<String> userGroupsNames = usersManager.getUserGroups(userName);
		for (String groupName: userGroupsNames) {
			Group group = rapDao.getGroup(groupName);
			// Case is ignored, and the first matching group returns true.
			if (group.getType().equalsIgnoreCase(SUPERVISORS_GROUP_TYPE)) {
				return true;
			}	
		}
		return false;
	}

	public void setRapDao(RapDao rapDao) {
		this.rapDao = rapDao;
	}

	
	public void setUsersManager(UsersManager usersManager) {
		this.usersManager = usersManager;
	}
}
