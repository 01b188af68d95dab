package com.soltario.jad.messaging.services;

import java.util.Date;
import java.util.List;

/**
 * What selects the broadcast messages an agent sees: the agent and its groups, the destination
 * (board, splash screen or ticker tape) and the agent's current local time.
 */
public class MessageFilter {

	private String userName;
	private List<String> userGroups;
	private String destination;
	private Date userCurrentTime;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public List<String> getUserGroups() {
		return userGroups;
	}

	public void setUserGroups(List<String> userGroups) {
		this.userGroups = userGroups;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public Date getUserCurrentTime() {
		return userCurrentTime;
	}

	public void setUserCurrentTime(Date userCurrentTime) {
		this.userCurrentTime = userCurrentTime;
	}
}
