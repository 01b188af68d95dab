/*
 * Answers expert and skill questions by combining a user's groups from UsersManager with group
 * data from RapDao. Expert relations link groups to groups: getExpertsGroups unions the groups
 * getAllExpertsForGroup returns for each of the user's groups, and the name-based and XMPP queries
 * build on that union. Methods without a user name take it from the Spring Security context and
 * delegate to the named form. Both collaborators are transient and come from setters, so they are
 * null after deserialization until injected again.
 */
package com.soltario.jad.rap.provider;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.rap.dao.interfaces.RapDao;
import com.soltario.jad.rap.entities.Group;
import com.soltario.jad.rap.entities.Skill;
import com.soltario.jad.rap.entities.User;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public class ExpertsInfoProviderImpl implements ExpertsInfoProvider, ExpertsFromXmppProvider, Serializable {

	private static final long serialVersionUID = 1L;
	private transient RapDao rapDao;
	private transient UsersManager usersManager;

	/**
	 * Returns null when the context holds no authentication, and that null is then passed on as
	 * the user name.
	 */
	private String getCurrentUserName () {
		Authentication authentication =  SecurityContextHolder.getContext ().getAuthentication ();
		String currentUserName = null;
		if (authentication!=null){
			currentUserName =  authentication.getName ();
			LogWrapper.debug("ExpertsInfoProviderImpl.init() currentUserName = " + currentUserName);
		}
		return currentUserName;
	}

	private Set<Group> getExpertsGroups(String userName) {
		LogWrapper.debug("ExpertsInfoProviderImpl.getExpertsGroups() userName " + userName);
		// A HashSet, so Group's own equality decides which expert groups reached through several
		// user groups collapse into one.
		Set<Group> expertsGroups = new HashSet<Group>();
		Set<String> userGroups = usersManager.getUserGroups(userName);
		LogWrapper.debug("ExpertsInfoProviderImpl.getExpertsGroups() got user groups from usersManager. Iterate on them");
		for (String groupName : userGroups) {
			LogWrapper.debug("ExpertsInfoProviderImpl.getExpertsGroups() groupName " + groupName);
			Set<Group> expertsForGroup = rapDao.getAllExpertsForGroup(groupName);
			LogWrapper.debug("ExpertsInfoProviderImpl.getExpertsGroups() add all the experts groups of " +
					"this group to the result set");
			expertsGroups.addAll(expertsForGroup);
		}
		return expertsGroups;
	}
	
	/* (non-Javadoc)
	 * @see com.soltario.jad.rap.provider.ExpertsInfoProvider#getExpertsGroupsNames(java.lang.String)
	 */
	@Override
	public Set<String> getExpertsGroupsNames(String userName) {
		LogWrapper.debug("ExpertsInfoProviderImpl.getExpertsGroupsNames() userName " + userName);
		Set<String> expertsGroupsNames = new HashSet<String>();
		// Runs the full group lookup; the names are then gathered into a string set, so two expert
		// groups with the same name count once.
		Set<Group> expertsGroups = getExpertsGroups(userName);
		for (Group expertsGroup : expertsGroups) {
			String name = expertsGroup.getName();
			LogWrapper.debug("ExpertsInfoProviderImpl.getExpertsGroupsNames() add the " + name + " to the result set");
			expertsGroupsNames.add(name);
		}
		return expertsGroupsNames;
	}

	
	/* (non-Javadoc)
	 * @see com.soltario.jad.rap.provider.ExpertsInfoProvider#getExpertsNames(java.lang.String)
	 */
	@Override
	public Set<String> getExpertsNames(String userName) {
		LogWrapper.debug("ExpertsInfoProviderImpl.getExpertsNames() userName " + userName);
		Set<String> experts = new HashSet<String>();
		Set<Group> expertsGroups = getExpertsGroups(userName);
		for (Group expertsGroup : expertsGroups) {
			// Flattens the members of every expert group into one set of names, so a user in two
			// expert groups is listed once.
			Set<User> users = expertsGroup.getUsers();
			for (User expert : users) {
				String name = expert.getName();
				LogWrapper.debug("ExpertsInfoProviderImpl.getExpertsNames() add the " + name + " to the result set");
				experts.add(name);
			}
		}
		return experts;
	}

	
	/* (non-Javadoc)
	 * @see com.soltario.jad.rap.provider.ExpertsInfoProvider#getExpertsGroupsNames()
	 */
	@Override
	public Set<String> getExpertsGroupsNames() {
		LogWrapper.debug("ExpertsInfoProviderImpl.getExpertsGroupsNames() for current agent");
		return getExpertsGroupsNames(getCurrentUserName());
	}

	/* (non-Javadoc)
	 * @see com.soltario.jad.rap.provider.ExpertsInfoProvider#getExpertsNames()
	 */
	@Override
	public Set<String> getExpertsNames() {
		LogWrapper.debug("ExpertsInfoProviderImpl.getExpertsNames() for current agent");
		return getExpertsNames(getCurrentUserName());
	}
	
	/* (non-Javadoc)
	 * @see com.soltario.jad.rap.provider.ExpertsInfoProvider#getGroupSkills(java.lang.String)
	 */
	@Override
	public Set<String> getGroupSkills(String groupName) {
		LogWrapper.debug("ExpertsInfoProviderImpl.getGroupSkills() groupName " + groupName);
		Set<String> skillsNames = new HashSet<String>();
		// groupName must name a group RapDao knows; otherwise group is null and the next line
		// throws NullPointerException.
		Group group = rapDao.getGroup(groupName);
		Set<Skill> skills = group.getSkills();
		for (Skill skill : skills) {
			String key = skill.getKey();
			LogWrapper.debug("ExpertsInfoProviderImpl.getGroupSkills() add the " + key + " to the result set");
			skillsNames.add(key);
		}
		return skillsNames;
	}

	/* (non-Javadoc)
	 * @see com.soltario.jad.rap.provider.ExpertsInfoProvider#getUserSkills()
	 */
	@Override
	public Set<String> getUserSkills() {
		LogWrapper.debug("ExpertsInfoProviderImpl.getUserSkills() for current agent");
		return getUserSkills(getCurrentUserName());
	}

	/* (non-Javadoc)
	 * @see com.soltario.jad.rap.provider.ExpertsInfoProvider#getUserSkills(java.lang.String)
	 */
	@Override
	public Set<String> getUserSkills(String userName) {
		LogWrapper.debug("ExpertsInfoProviderImpl.getUserSkills() userName " + userName);
		Set<String> skillsNames = new HashSet<String>();
		// Each group goes through getGroupSkills, one RapDao lookup per group, and the skill keys
		// are merged, e.g. groups with keys {java} and {java, sql} give {java, sql}.
		Set<String> userGroups = usersManager.getUserGroups(userName);
		for (String groupName : userGroups) {
			LogWrapper.debug("ExpertsInfoProviderImpl.getUserSkills() fetch skils for group " + groupName);
			Set<String> groupSkills = getGroupSkills(groupName);
			LogWrapper.debug("ExpertsInfoProviderImpl.getUserSkills() fetched the skills add all to the reslut set.");
			skillsNames.addAll(groupSkills);
		}
		return skillsNames;
	}

	public void setRapDao(RapDao rapDao) {
		this.rapDao = rapDao;
	}

	public void setUsersManager(UsersManager usersManager) {
		this.usersManager = usersManager;
	}

	@Override
	public boolean isUserExpert() {
		// With no authentication the check runs for a null user name.
		return isUserExpert(getCurrentUserName());
	}

	@Override
	public boolean isUserExpert(String userName) {
		LogWrapper.debug("ExpertsInfoProviderImpl.isUserExpert() userName " + userName);
		Set<String> userGroups = usersManager.getUserGroups(userName);
		LogWrapper.debug("ExpertsInfoProviderImpl.isUserExpert() got user groups from usersManager. Iterate on them");
		// The three-argument form is also what the LDAP authorities populator calls with groups it
		// already holds, which spares a second UsersManager query there.
		return isUserExpert(userName, userGroups);
	}

	@Override
	public boolean isUserExpert(String userName, Set<String> userGroups) {
		// All groups are loaded once, then each user group is checked against every group's
		// experts set, stopping at the first hit; e.g. user group Sales listed among the experts
		// of Billing gives true on reaching Billing.
		List<Group> allGroups = rapDao.getGroups();
		for (String groupName : userGroups) {
			LogWrapper.debug("ExpertsInfoProviderImpl.isUserExpert() groupName = " + groupName);
			// A name RapDao does not know gives a null userGroup, which is then looked for as-is
			// in each experts set.
			Group userGroup = rapDao.getGroup(groupName);
			for (Group group : allGroups) {
				Set<Group> experts = group.getExperts();
				if (experts.contains(userGroup)) {
					// this group is in this group experts list
					LogWrapper.debug("ExpertsInfoProviderImpl.isUserExpert() user " + userName +
									" is an expert, because his group " + groupName + 
									" is an experts group of group " + group.getName());
					return true;
				}
			}
		}
		LogWrapper.debug("ExpertsInfoProviderImpl.isUserExpert() user " + userName + " is not an expert");
		return false;
	}

	@Override
	public Set<String> getExpertsXmppRegistered() {
		LogWrapper.debug("ExpertsInfoProviderImpl.getExpertsXmppRegistered()");
		Set<String> resultSet = new HashSet<String>();
		// Uses the current user from the security context, not a passed name, and keeps only
		// experts RapDao reports as registered in XMPP.
		Set<String> expertsNames = getExpertsNames();
		for (String expertName : expertsNames) {
			if (rapDao.isUserXmppRegistered(expertName)) {
				LogWrapper.debug("ExpertsInfoProviderImpl.getExpertsXmppRegistered() expertName " +
						expertName + " is registered in XMPP");
				resultSet.add(expertName);
			}
		}
		return resultSet;
	}
}
