/*
 * Adds a permission string to the privilege command and turns it into a PermissionType when read.
 */
package com.soltario.jad.rap.commands;

import com.soltario.jad.rap.entities.PermissionType;

public class IsPermittedCommand extends IsPrivilegedCommand 
{
	protected String permission;
	protected PermissionType permissionType;
	
	/**
	 * The match ignores case, so "Enabled" gives ENABLED; null or any other text gives null.
	 */
	public PermissionType getPermissionType() {
		if (permission != null && permission.equalsIgnoreCase(PermissionType.ENABLED.toString()))
			return PermissionType.ENABLED;
		else
			return null;
	}
	
	public void setPermission(String permission) {
		this.permission   = permission;
	}
}
