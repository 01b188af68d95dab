package com.soltario.jad.rap.commands;

/**
 * Request command of isUserInRole: the role.
 */
public class IsUserInRoleCommand {

	private String role;

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}
}
