package com.soltario.jad.im.web;

import java.io.Serializable;

/**
 * Contact pushed to the client when a conversation starts: the user name and, with CTI, the
 * extension.
 */
public class ContactDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userName;
	private String extension;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
}
