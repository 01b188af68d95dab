/*
 * Maps a user's groups to Spring Security authorities at LDAP login: getGrantedAuthorities asks
 * UsersManager for the groups, looks each up in RapDao and grants one authority per role name of
 * every known group. It then passes the same groups to handleUserGroups, which calls
 * RapDao.addExternalUser when RapDao reports a supervisor candidate or the ExpertsInfoProvider
 * reports an expert.
 */
package com.soltario.jad.rap.ldap.populator;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.rap.dao.interfaces.RapDao;
import com.soltario.jad.rap.entities.Group;
import com.soltario.jad.rap.entities.Role;
import com.soltario.jad.rap.provider.ExpertsInfoProvider;
import com.soltario.jad.rap.provider.UsersManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Level;
import org.springframework.ldap.core.DirContextOperations;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.GrantedAuthorityImpl;
import org.springframework.security.ldap.userdetails.LdapAuthoritiesPopulator;

/**
 * This class retrieves the roles from our Database. It "translates" the
 * groups of the agent to system roles in authorities.
 */
public class WorkspaceLdapAuthoritiesPopulator implements LdapAuthoritiesPopulator {

	private RapDao rapDao;
	private UsersManager usersManager;
	/**
	 * Not set by the constructor; handleUserGroups uses it on every call, so
	 * setExpertsInfoProvider must run before the first login.
	 */
	private ExpertsInfoProvider expertsInfoProvider;
	public WorkspaceLdapAuthoritiesPopulator(UsersManager usersManager, RapDao rapDao) {
		super();
		this.usersManager = usersManager;
		this.rapDao = rapDao;
	}

	public RapDao getRapDao() {
		return rapDao;
	}

	public void setRapDao(RapDao rapDao) {
		this.rapDao = rapDao;
	}

    /**
	 @param userData Data of agent from ldap server.
     @param username username of agent.
     @return List of GrantedAutority objs.
     */
    public Collection<GrantedAuthority> getGrantedAuthorities(DirContextOperations userData, String username) {
        Set<String> ldapGroups;
        // The userData argument is never read; the groups come only from UsersManager.
        ldapGroups = usersManager.getUserGroups(username);
		LogWrapper.debug("Groups from search: " + ldapGroups);
        Set<GrantedAuthority> roles = new HashSet<GrantedAuthority>();
        for (String ldapGropup : ldapGroups) {

            Group group = rapDao.getGroup(ldapGropup);
            // A group name with no RapDao record is skipped and adds no roles.
            if (group != null) {
                Set<Role> rolesFromDB = group.getRoles();
                // Builds the role list string only when debug logging is on.
                if (LogWrapper.isEnabledFor(0,Level.DEBUG)){
                    LogWrapper.debug(" roles for " + ldapGropup);
                    logAdditionalRoles(rolesFromDB);
                }
                // The set drops duplicate authorities, e.g. two groups that both grant ADMIN give
                // one ADMIN authority.
                for (Role role : rolesFromDB) {
                    roles.add(new GrantedAuthorityImpl(role.getName()));
                }
            }
        }
        handleUserGroups(ldapGroups, username);
        List<GrantedAuthority> result = new ArrayList<GrantedAuthority>(roles.size());
		result.addAll(roles);
		return result;

	}

	
	private void handleUserGroups(Set<String> ldapGroups, String username) {
		// Both checks always run, even when the first is already true.
		final boolean isSupervisor = rapDao.isSupervisorCandidate(username, ldapGroups);
		final boolean isExpert = expertsInfoProvider.isUserExpert(username, ldapGroups);
		if (isSupervisor || isExpert) {
			rapDao.addExternalUser(username, ldapGroups);
		}
		
	}
	
	
	private void logAdditionalRoles(Set<Role> rolesFromDB) {

		Role[] roles = rolesFromDB.toArray(new Role[rolesFromDB.size()]);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < roles.length; i++) {
			
			// The separator goes before every name but the first, so roles A and B log as "A, B".
			if(i>0){
				sb.append(", ");
			}
			
			sb.append(roles[i].getName());
		}
		LogWrapper.debug(sb.toString());
	}

	public void setExpertsInfoProvider(ExpertsInfoProvider expertsInfoProvider) {
		this.expertsInfoProvider = expertsInfoProvider;
	}

}
