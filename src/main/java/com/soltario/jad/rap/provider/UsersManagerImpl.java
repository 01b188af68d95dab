package com.soltario.jad.rap.provider;

import com.soltario.jad.rap.dao.interfaces.RapDao;
import com.soltario.jad.rap.entities.Group;
import com.soltario.jad.rap.entities.User;
import com.soltario.logging.LogWrapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * This is a higher level class for accessing the dao and performing more
 * complex operations and handling business logic decisions (like selecting a
 * random supervisor).
 * 
 * 
 */
public abstract class UsersManagerImpl implements UsersManager, SupervisorsForXmppProvider {

	/**
	 * Set through setRapDao and shared with subclasses for their own lookups.
	 */
	protected RapDao rapDao;
	
	
	@Override
	public String getCurrentUserName() {
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		String currentUserName = null;
		if (authentication != null) {
			currentUserName = authentication.getName();
			LogWrapper.debug("ExpertsInfoProviderImpl.init() currentUserName = "
					+ currentUserName);
		}
		return currentUserName;
	}

	
	/**
	 * Gets a supervisor for the current logged in user by checking which groups 
	 * this user is a member of, then finding which of the groups has a preferred supervisors group set,
	 * then pick one random supervisor in that group (if there are several)
	 * @return - the supervisor user name
	 */
	@Override
	public String getSupervisorForUser() {
		LogWrapper.debug("UsersManagerImpl.getSupervisorForUser() for current user");
		return getSupervisorForUser(getCurrentUserName());
	}
	
	/**
	 * Gets a supervisor for the requested user by checking which groups 
	 * this user is a member of, then finding which of the groups has a preferred supervisors group set,
	 * then pick one random supervisor in that group (if there are several)
	 * @param userName - the user name
	 * @return - the supervisor user name
	 */
	@Override
	public String getSupervisorForUser(String userName) {
		LogWrapper.debug("UsersManagerImpl.getSupervisorForUser() for " + userName);
		// getUserGroups(String) is supplied by the concrete subclass, so group membership follows
		// the active store.
		Set<String> userGroups = this.getUserGroups(userName);
		LogWrapper.debug("UsersManagerImpl.getSupervisorForUser() user belongs to " + userGroups.size() + " groups");
		// Only the supervisors of this one preferred group are candidates. Supervisors of the
		// user's other groups are not considered.
		Group preferredSupervisorsGroup = rapDao.getPreferredSupervisorsGroup(userGroups);
		LogWrapper.debug("UsersManagerImpl.getSupervisorForUser() the preferred group is " + preferredSupervisorsGroup.getName());
		Set<User> supervisors = preferredSupervisorsGroup.getSupervisors();
		// Copied to an array because a Set has no positional access for the random pick.
		User[] supervisorsArray = supervisors.toArray(new User[supervisors.size()]);
		int supervisorsAmount = supervisors.size();
		if (supervisorsAmount == 0) {
			LogWrapper.debug("UsersManagerImpl.getSupervisorForUser() there're no supervisors set. Return null");
			return null;
		} else if (supervisorsAmount == 1) {
			User supervisor = supervisorsArray[0];
			String name = supervisor.getName();
			LogWrapper.debug("UsersManagerImpl.getSupervisorForUser() there's 1 supervisor " + name);
			return name;
		} else {
			LogWrapper.debug("UsersManagerImpl.getSupervisorForUser() there're " + supervisorsAmount + " supervisors");
			long seed=System.currentTimeMillis();
			Random random=new Random(seed);
			// nextInt(n) returns 0 to n-1, so each supervisor is equally likely. With 3
			// supervisors the index is 0, 1 or 2.
			int randomIndex = random.nextInt(supervisorsAmount);
			LogWrapper.debug("UsersManagerImpl.getSupervisorForUser() the random index is " + randomIndex);
			User supervisor = supervisorsArray[randomIndex];
			String name = supervisor.getName();
			LogWrapper.debug("UsersManagerImpl.getSupervisorForUser() return supervisor " + name);
			return name;
		}
	}
	
	/**
	 * Gets all supervisors for a current user.
	 * @return - the supervisor user names
	 */
	@Override
	public String [] getSupervisorsForUser() {
		LogWrapper.debug("UsersManagerImpl.getSupervisorsForUser() for current user");
		return getSupervisorsForUser(getCurrentUserName());
	}
	
	/**
	 * Gets all supervisors for a user.
	 * @param userName - the user name
	 * @return - the supervisor user names
	 */
	@Override
	public String [] getSupervisorsForUser(String userName) {		
		LogWrapper.debug("UsersManagerImpl.getSupervisorsForUser() for " + userName);
		/* use Set to handle duplicates */
		Set<String> supervisors = new LinkedHashSet<String>();
		Set<String> userGroups = this.getUserGroups(userName);	
		// Groups are reordered by preferred supervisors before collecting. The LinkedHashSet keeps
		// first-seen order, so supervisors of earlier groups come first, and a supervisor of
		// several groups keeps its earliest place. Example: G1 {s1, s2} then G2 {s2, s3} gives
		// [s1, s2, s3]. Order within one group is unspecified, since getGroupSupervisors returns a
		// HashSet.
		userGroups = rapDao.sortGroupsByPreferredSupervisors(userGroups);
		LogWrapper.debug("UsersManagerImpl.getSupervisorsForUser() user belongs to " + userGroups.size() + " groups");

		for (String groupName : userGroups) {
			Set<String> groupSupervisors = this.getGroupSupervisors(groupName);
			for (String groupSupervisor : groupSupervisors) {
				supervisors.add(groupSupervisor);
			}
		}	
		int size = supervisors.size();
		LogWrapper.debug("UsersManagerImpl.getSupervisorsForUser() there are " + size + " supervisors");
		return supervisors.toArray(new String[size]);
	
		
		
	}
	
	/**
	 * Return the names of all the groups that are supervised by a given user.
	 * 
	 * Example: if "John" is a supervisor in groups "Accounting", "Airlines" and
	 * "Football", then this function will return the three group names.
	 * 
	 * @param userName
	 * @return the names of the groups supervised by the user
	 */
	@Override
	public Set<String> getSupervisedGroups(String userName) {		
		LogWrapper.debug("UsersManagerImpl.getSupervisedGroups() for " + userName);
		// Each group's supervisor set is tested with contains, so the match depends on User
		// equality. Every group is scanned once.
		User user = rapDao.getUser(userName);
		Set<String> supervisedGroups = new HashSet<String>();
		List<Group> allGroups = rapDao.getGroups();
		for (Group group : allGroups) {
			Set<User> supervisors = group.getSupervisors();
			if (supervisors != null) {
				if (supervisors.contains(user)) {
					supervisedGroups.add(group.getName());
				}
			}
		}
		LogWrapper.debug("UsersManagerImpl.getSupervisedGroups() User " + userName
				+ " is a supervisor for " + supervisedGroups.size() + " groups.");
		return supervisedGroups;
	}
	

	/**
		 * return supervisor names
		 * 
		 * @param groupName
		 * @return the names of the group's supervisors
		 */
		protected Set<String> getGroupSupervisors(String groupName) {
			// An unknown group or a null supervisor set yields an empty set rather than null.
			Set<String> supervisorsNames = new HashSet<String>();
			
			Group group = rapDao.getGroup(groupName);
			if (group != null) {
				Set<User> supervisors = group.getSupervisors();
				if (supervisors != null) {
					for (User user : supervisors) {
						/* add the user name to the supervisors names set */
						supervisorsNames.add(user.getName());
					}
				}		
			}
			return supervisorsNames;
		}
	public void setRapDao(RapDao rapDao) {
		this.rapDao = rapDao;
	}

	@Override
	public List<String> getAllGroups() {
		LogWrapper.trace("UsersManagerImpl.getGroups()");
		List<String> groupNames = new ArrayList<String>();
		// Names are returned in the order the DAO lists the groups.
		List<Group> groups = rapDao.getGroups();
		LogWrapper.trace("UsersManagerImpl.getGroups() fetched " + groups.size() + " groups");
		for (Group group : groups) {
			groupNames.add(group.getName());
		}
		return groupNames;
	}

	@Override
	public boolean isUserSupervisor(String userName) {
		// A supervisor here is a user who supervises at least one group. An unknown user or a null
		// set gives false.
		User user = rapDao.getUser(userName);
		if (user != null) {
			Set<Group> groupsSupervisor = user.getGroupsSupervisor();
			if (groupsSupervisor != null && groupsSupervisor.size() > 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isUserSupervisor() {
		return isUserSupervisor(getCurrentUserName());
	}

	@Override
	public Set<String> getSupervisorsXmppRegisteredForUser(String userName) {
		LogWrapper.debug("UsersManagerImpl.getSupervisorsXmppRegisteredForUser() userName " + userName);
		// TreeSet returns the names sorted alphabetically, which drops the preferred-group order
		// from getSupervisorsForUser. One DAO registration check is made per supervisor.
		Set<String> resultSet = new TreeSet<String>();
		String[] supervisorsForUser = this.getSupervisorsForUser(userName);
		for (String supervisorName : supervisorsForUser) {
			if (rapDao.isUserXmppRegistered(supervisorName)) {
				LogWrapper.debug("UsersManagerImpl.getSupervisorsXmppRegisteredForUser() supervisorName " + supervisorName + " is registered in XMPP");
				resultSet.add(supervisorName);
			}
		}
		return resultSet;
	}


	@Override
	public Set<String> getUserGroups() {
		return getUserGroups(getCurrentUserName());
	}
}
