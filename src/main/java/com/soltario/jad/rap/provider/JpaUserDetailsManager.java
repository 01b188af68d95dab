/*
 * Bridges Spring Security to the RapDao store. loadUserByUsername turns a stored User into a
 * Spring UserDetails, with a decrypted password and one authority per role. The GroupManager
 * methods map group and authority operations onto RapDao calls, using an authority's string as a
 * role name. Both collaborators are injected by setter and must be set before use: every method
 * calls rapDao, and loading a user also calls ciphering.
 */
package com.soltario.jad.rap.provider;

import com.soltario.crypto.CryptoCiphering;
import com.soltario.jad.rap.dao.interfaces.RapDao;
import com.soltario.jad.rap.dao.interfaces.RapDaoException;
import com.soltario.jad.rap.entities.Group;
import com.soltario.jad.rap.entities.Role;
import com.soltario.jad.rap.entities.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.springframework.dao.DataAccessException;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.GrantedAuthorityImpl;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.provisioning.GroupManager;

public class JpaUserDetailsManager implements UserDetailsService, GroupManager {

	private RapDao rapDao;
	/**
	 * Used only by loadUserByUsername, to turn the stored password back into plain form on each
	 * load.
	 */
	private CryptoCiphering ciphering;
	public JpaUserDetailsManager() {
		super();
	}
	
	// UserDetailsService
	/**
     * Locates the user based on the username. The stored password is decrypted and the user's
     * roles are returned as its granted authorities.
     *
     * @param userName  the username presented to the {@link org.springframework.security.authentication.dao.DaoAuthenticationProvider}
     * @return a fully populated user record (never <code>null</code>)
     * @throws org.springframework.security.core.userdetails.UsernameNotFoundException
     *          if the user could not be found
     * @throws org.springframework.dao.DataAccessException
     *          if user could not be found for a repository-specific reason
     */
	@Override
	public UserDetails loadUserByUsername(String userName) throws UsernameNotFoundException,
			DataAccessException {
		
    	User user = rapDao.getUser(userName);
    	if (user == null) {
    		throw new UsernameNotFoundException("User " + userName + " not found in database.");
    	}
    	String password = user.getPassword();
    	// Spring receives the decrypted password; a null result is replaced by an empty string so
    	// the UserDetails is built with a non-null password.
    	password = ciphering.decrypt(password);
		if (password == null) {
            password = "";
        }
    	Collection<GrantedAuthority> authorities = null;
    	// Each role name becomes one authority, in the list's order: roles ADMIN and USER give
    	// exactly those two authorities. If the DAO returns null, authorities stays null.
    	List<Role> allRolesForUser = rapDao.getAllRolesForUser(user);
        if (allRolesForUser != null) {
            authorities = new ArrayList<GrantedAuthority>(allRolesForUser.size());
            Iterator<Role> iterator = allRolesForUser.iterator();
            while (iterator.hasNext()) {
                Role role = iterator.next();
                String roleName = role.getName();
                authorities.add(new GrantedAuthorityImpl(roleName));
            }
        }
    	// The four true flags mark the account as enabled, not expired, with credentials not
    	// expired and not locked, for every user loaded here.
    	org.springframework.security.core.userdetails.User userDetails = new org.springframework.security.core.userdetails.User(
    			userName, password, true, true, true, true, authorities);
    	return userDetails;
	}
	
	
    public void setRapDao(RapDao rapDao) {
        this.rapDao = rapDao;
    }

	@Override
	public void addGroupAuthority(String groupName, GrantedAuthority authority) {
		// The authority string is passed through unchanged as the role name, the same mapping used
		// by createGroup and removeGroupAuthority.
		String roleName = authority.getAuthority();
		rapDao.assignRoleToGroup(roleName, groupName);
	}

	@Override
	public void addUserToGroup(String userName, String groupName) {
		rapDao.addUserToGroup(userName, groupName);
	}

	@Override
	public void createGroup(String groupName,
			List<GrantedAuthority> authorities) {
		Group group = new Group();
		group.setName(groupName);
		// The group is added before its roles are assigned, because assignRoleToGroup refers to
		// the group by name. The authorities list must be non-null, or the loop throws after the
		// group already exists.
		rapDao.addGroup(group);
		
		for(GrantedAuthority grantedAuthority : authorities) {
			String roleName = grantedAuthority.getAuthority();
			rapDao.assignRoleToGroup(roleName, groupName);
		}
	}

	@Override
	public void deleteGroup(String groupName) {
		rapDao.removeGroup(groupName);
		
	}

	@Override
	public List<String> findAllGroups() {
		List<Group> groups = rapDao.getGroups();
		// A null from the DAO is passed on as null rather than as an empty list.
		if (groups == null) {
			return null;
		}
		List<String> groupNames = new ArrayList<String>(groups.size());
		for(Group group : groups) {
			groupNames.add(group.getName());
		}
		return groupNames;
	}

	@Override
	public List<GrantedAuthority> findGroupAuthorities(String groupName) {
		Group group = rapDao.getGroup(groupName);
		// An unknown group raises RapDaoException instead of giving an empty result, as in the
		// other methods here that load a group first.
		if (group == null) {
			throw new RapDaoException("Failed to fetch group " + groupName);
		}
		Set<Role> roles = group.getRoles();
		// A group with a null role set yields null; otherwise the authorities come out in the
		// set's iteration order.
		if (roles == null) {
			return null;
		}
		int size = roles.size();
		List<GrantedAuthority> authorities = new ArrayList<GrantedAuthority>(size);
		for(Role role : roles) {
			String name = role.getName();
			authorities.add(new GrantedAuthorityImpl(name ));
		}
		return authorities;
	}

	@Override
	public List<String> findUsersInGroup(String groupName) {
		Group group = rapDao.getGroup(groupName);
		if (group == null) {
			throw new RapDaoException("Failed to fetch group " + groupName);
		}
		Set<User> users = group.getUsers();
		if (users == null) {
			return null;
		}
		List<String> userNames = new ArrayList<String>(users.size());
		for(User user : users) {
			userNames.add(user.getName());
		}
		
		return userNames;
	}

	@Override
	public void removeGroupAuthority(String groupName, GrantedAuthority authority) {
		String roleName = authority.getAuthority();
		rapDao.unassignRoleFromGroup(roleName, groupName);
	}

	@Override
	public void removeUserFromGroup(String userName, String groupName) {
		// Both the group and the user are looked up before any change, so an unknown name of
		// either throws RapDaoException and leaves the group untouched.
		Group group = rapDao.getGroup(groupName);
		if (group == null) {
			throw new RapDaoException("Failed to fetch group " + groupName);
		}
		User user = rapDao.getUser(userName);
		if (user == null) {
			throw new RapDaoException("Failed to fetch user " + userName);
		}
		group.removeUser(user);
	}

	@Override
	public void renameGroup(String oldName, String newName) {
		Group group = rapDao.getGroup(oldName);
		if (group == null) {
			throw new RapDaoException("Failed to fetch group " + oldName);
		}
		// Only the name on the loaded Group entity is changed here; no RapDao update call is made.
		group.setName(newName);
	}


	public void setCiphering(CryptoCiphering ciphering) {
		this.ciphering = ciphering;
	}
}
