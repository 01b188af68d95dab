package com.soltario.jad.im.web;

import java.io.Serializable;

/**
 * An instant message pushed to the client: who sent it and its text.
 */
public class InstantMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sender;
	private String message;

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
