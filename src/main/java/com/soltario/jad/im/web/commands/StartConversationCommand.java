package com.soltario.jad.im.web.commands;

/**
 * Request command of startConversation: the user to chat with.
 */
public class StartConversationCommand {

	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
