package com.soltario.jad.im.web.commands;

/**
 * Request command of sendMessage and sendSystemMessage: the recipient and the text.
 */
public class SendMessageCommand {

	private String recipient;
	private String message;

	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
