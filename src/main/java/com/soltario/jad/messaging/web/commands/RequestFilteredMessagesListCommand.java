package com.soltario.jad.messaging.web.commands;

/**
 * Request command of loadUserMessages: the destination and the agent's GMT offset.
 */
public class RequestFilteredMessagesListCommand {

	private String destination;
	private String userGMTOffset;

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getUserGMTOffset() {
		return userGMTOffset;
	}

	public void setUserGMTOffset(String userGMTOffset) {
		this.userGMTOffset = userGMTOffset;
	}
}
