package com.soltario.jad.rap.entities;

/**
 * A permission to grant with a privilege: its type and value (for {@link PermissionType#ENABLED}
 * a Boolean).
 */
public class Permission {

	private final PermissionType key;

	private final Object value;

	public Permission(PermissionType key, Object value) {
		this.key = key;
		this.value = value;
	}

	public PermissionType getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}
}
