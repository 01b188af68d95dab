/*
 * Works out which groups count as peers of a user, and whether two users are peers, from group
 * links stored through RapDao. A user's group names come from UsersManager; each group is loaded
 * from RapDao and its peer groups are merged. Two users are peers when any group the second
 * belongs to is among the first user's peer groups. The no-argument forms use the name from the
 * thread's Spring security context.
 */
package com.soltario.jad.rap.provider;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.rap.dao.interfaces.RapDao;
import com.soltario.jad.rap.entities.Group;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public class PeersInfoProviderImpl implements PeersInfoProvider, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Both collaborators are transient, so after deserialization they are null until the setters
	 * run again.
	 */
	private transient RapDao rapDao;
	private transient UsersManager usersManager;
	
	/**
	 * Returns null when the thread has no Authentication, and the public methods then pass that
	 * null on as the user name.
	 */
	private String getCurrentUserName() {
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		String currentUserName = null;
		if (authentication != null) {
			currentUserName = authentication.getName();
			LogWrapper.debug("ExpertsInfoProviderImpl.init() currentUserName = " + currentUserName);
		}
		return currentUserName;
	}
	
	public void setRapDao(RapDao rapDao) {
		this.rapDao = rapDao;
	}
	public void setUsersManager(UsersManager usersManager) {
		this.usersManager = usersManager;
	}

	private Set<Group> getPeersGroups(String userName) {
		LogWrapper.debug("PeersInfoProviderImpl.getPeersGroups() userName = " + userName);
		Set<Group> peersGroups = new HashSet<Group>();
		Set<String> userGroups = usersManager.getUserGroups(userName);
		LogWrapper.debug("PeersInfoProviderImpl.getPeersGroups() got user groups from usersManager. Iterate on them");
		Iterator<String> iter = userGroups.iterator();
		while(iter.hasNext()) {
			String groupName = iter.next();
			LogWrapper.debug("PeersInfoProviderImpl.getPeersGroups() groupName " + groupName);
			// Peer groups are merged into a HashSet, so a group that is a peer of several of the
			// user's groups appears once. A group counts as its own peer only if its peer set
			// contains it.
			Group group = rapDao.getGroup(groupName);
			Set<Group> peers = group.getPeers();
			LogWrapper.debug("PeersInfoProviderImpl.getPeersGroups() add all the peers of this group to the result set");
			peersGroups.addAll(peers);
		}
		return peersGroups;
	}
	
	@Override
	public Set<String> getPeersGroupsNames() {
		LogWrapper.debug("PeersInfoProviderImpl.getPeersGroupsNames() for current agent");
		return getPeersGroupsNames(getCurrentUserName());
	}

	@Override
	public Set<String> getPeersGroupsNames(String userName) {
		LogWrapper.debug("PeersInfoProviderImpl.getPeersGroupsNames() userName " + userName);
		Set<String> peersGroupsNames = new HashSet<String>();
		Set<Group> peersGroups = getPeersGroups(userName);
		
		Iterator<Group> iter = peersGroups.iterator();
		while(iter.hasNext()) {
			Group peersGroup = iter.next();
			String name = peersGroup.getName();
			LogWrapper.debug("PeersInfoProviderImpl.getPeersGroupsNames() add the peer group " + name + " to the result set");
			peersGroupsNames.add(name);
		}
		return peersGroupsNames;
	}

	@Override
	public boolean peers(String userName, String peerName) {
		LogWrapper.debug("PeersInfoProviderImpl.peers() userName " + userName + " peerName " + peerName);
		// Only peer groups are compared, not shared membership, and the test is one-way. If A is
		// in Sales, whose peers are {Support}, and B is in Support, then peers(A, B) is true. Two
		// members of Sales alone are not peers, and peers(B, A) depends on Support's own peers.
		Set<String> peersGroupsNames = getPeersGroupsNames(userName);
		Set<String> userGroups = usersManager.getUserGroups(peerName);
		// if these sets share at least one group then they are peers
		return !Collections.disjoint(peersGroupsNames, userGroups);
	}

	@Override
	public boolean peers(String peerName) {
		LogWrapper.debug("PeersInfoProviderImpl.peers() peerName " + peerName);
		return peers(getCurrentUserName(), peerName);
	}
}
