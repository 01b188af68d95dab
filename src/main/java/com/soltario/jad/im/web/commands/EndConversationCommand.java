package com.soltario.jad.im.web.commands;

/**
 * Request command of endConversation: the user the conversation is with.
 */
public class EndConversationCommand {

	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
