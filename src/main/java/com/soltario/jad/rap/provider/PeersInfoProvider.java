package com.soltario.jad.rap.provider;

import java.util.Set;

/**
 * Peers are derived from groups: each group lists its peer groups. The no-argument variants act
 * for the user in the current thread's security context.
 */
public interface PeersInfoProvider {
	
	/**
	 * Return all the peers groups for designated user.
	 * @param userName - the user login name
	 * @return - set of names of groups peers to user name 
	 */
	public Set<String> getPeersGroupsNames(String userName);
	
	/**
	 * Return all the peers groups for current user.
	 * current user is the owner of the session associated with this thread.
	 * @return - set of names of groups
	 */
	public Set<String> getPeersGroupsNames();

	/**
	 * Return true if and only if there is a common peers group between an agent whose user name is #userName# and an agent whose user name is #peerName#.
	 * @param userName - user name of 1st agent
	 * @param peerName - user name of 2nd agent
	 * @return true if #userName# and #peerName# are peers otherwise false
	 */
	public boolean peers(String userName, String peerName);
	
	/**
	 * Return true if and only if there is a common peers group between current agent and an agent whose user name is #userName#.
	 * current user is the owner of the session associated with this thread. 
	 * @param userName - user name of agent
	 * @return true if #userName# is in the same peers group of current agent.
	 */
	public boolean peers(String userName);

}
