/*
 * Implements the standalone-mode lookups of UsersManagerImpl directly against RapDao, reading
 * membership from the stored Group and User entities. It uses the inherited rapDao field, which
 * must be set first.
 */
package com.soltario.jad.rap.provider;

import com.soltario.jad.rap.entities.Group;
import com.soltario.jad.rap.entities.User;
import com.soltario.jad.rap.interfaces.CommonUser;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class StandaloneUsersManager extends UsersManagerImpl {

	@Override
	public Set<String> getUserGroups(String userName) {
		Set<String> userGroups = new HashSet<String>();
		// Names are collected into a set, so groups with the same name collapse to one entry.
		Set<Group> allGroupsForUser = rapDao.getAllGroupsForUser(userName);
		Iterator<Group> iter = allGroupsForUser.iterator();
		while (iter.hasNext()) {
			Group group = iter.next();
			userGroups.add(group.getName());
		}
		return userGroups;
	}

	@Override
	public boolean isUserExists(String userName) {
		User user = rapDao.getUser(userName);
		return user!=null;
	}

	@Override
	public Set<String> getUsersNamesForGroup(String groupName) {
    	Group group = rapDao.getGroup(groupName);
    	// An unknown group yields an empty set rather than an error.
    	Set<User> groupUsers = group != null ? group.getUsers() : new HashSet<User>();
    	Set<String> users = new HashSet<String>();
    	Iterator<User> iterator = groupUsers.iterator();
    	while(iterator.hasNext()) {
    		User user = iterator.next();
    		users.add(user.getName());
    	}
		return users;
	}
	
	
	@Override
	public Map<String, CommonUser> getUsersForGroup(String groupName) {
		Map<String, CommonUser> users = new HashMap<String, CommonUser>();
    	Group group = rapDao.getGroup(groupName);
    	if (group != null) {
    		Collection<User> usersInGroup = group.getUsers();
    		Iterator<User> iterator = usersInGroup.iterator();
    		while(iterator.hasNext()) {
    			User user = iterator.next();
    			// Users are keyed by name, so an unknown group gives an empty map, and a repeated
    			// name keeps the last user iterated.
    			users.put(user.getName(), user);
    		}
    	}
		return users;
	}

	@Override
	public CommonUser getUser(String userName) {
		return rapDao.getUser(userName);
	}

}
