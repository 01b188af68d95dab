package com.soltario.jad.ht.entities;

import java.io.Serializable;

/**
 * A user a human task may be delegated to: the user name and its display name.
 */
public class PotentialOwner implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String displayName;

	public PotentialOwner(String name, String displayName) {
		this.name = name;
		this.displayName = displayName;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}
}
