package com.soltario.jad.im.common;

import java.io.Serializable;

/**
 * A user of the chat contact lists: id, display name and presence. Users sort by name.
 */
public class ContactListUser implements Serializable, Comparable<ContactListUser> {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Orders by name; both names must be set.
	 */
	@Override
	public int compareTo(ContactListUser other) {
		return name.compareTo(other.name);
	}
}
