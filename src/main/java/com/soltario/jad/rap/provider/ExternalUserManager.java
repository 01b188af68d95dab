/*
 * Extends UsersManagerImpl to take user and group data from an ExternalInfoProvider, which
 * setExternalInfoProvider must supply before any query. Group memberships are filtered against
 * RapDao, while users of a group are returned exactly as the provider lists them.
 */
package com.soltario.jad.rap.provider;

import com.soltario.jad.rap.external.provider.ExternalInfoProvider;
import com.soltario.jad.rap.external.provider.ExternalUser;
import com.soltario.jad.rap.interfaces.CommonUser;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ExternalUserManager extends UsersManagerImpl {
    
    private ExternalInfoProvider externalInfoProvider;
    
    @Override
    public Set<String> getUserGroups(String userName) {

    	Set<String> userGroups = new HashSet<String>();
    	String[] groupsForUser = this.externalInfoProvider.getGroupsForUser(userName);
    	// keep only the groups that exist
    	for (String groupName : groupsForUser) {
    		// rapDao comes from UsersManagerImpl; a group the external side reports but RapDao
    		// lacks is dropped, e.g. provider groups {A, B} with only A defined gives {A}.
    		boolean groupExists = this.rapDao.groupExists(groupName);
    		if (groupExists) {
    			userGroups.add(groupName);
    		}
		}
    	return userGroups;
    }
 
    public void setExternalInfoProvider(ExternalInfoProvider externalInfoProvider) {
        this.externalInfoProvider = externalInfoProvider;
    }

    @Override
    public boolean isUserExists(String userName) {
        return this.externalInfoProvider.isUserExists(userName);
    }

	@Override
	public Set<String> getUsersNamesForGroup(String groupName) {
		ExternalUser[] usersForGroup = externalInfoProvider.getUsersForGroup(groupName);
		Set<String> users = new HashSet<String>();
		for (ExternalUser externalUser : usersForGroup) {
			users.add(externalUser.getName());
		}
		return users;
	}

    @Override
    public Map<String, CommonUser> getUsersForGroup(String groupName) {

        CommonUser[] users = externalInfoProvider.getUsersForGroup(groupName);
        // Keyed by user name; when the provider lists two users with the same name, the later one
        // replaces the earlier.
        Map<String, CommonUser> externalUsers = new HashMap<String, CommonUser>();
        for (CommonUser user : users) {
            externalUsers.put(user.getName(), user);
        }
        return externalUsers;
    }

	@Override
	public CommonUser getUser(String name) {
		return externalInfoProvider.getUser(name);
	}
}
