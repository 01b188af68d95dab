/*
 * Authorization queries about the current user: privilege and entity-permission checks, a role
 * test on a servlet request, and the list of role names.
 */
package com.soltario.jad.rap.provider;

import com.soltario.jad.rap.entities.PermissionType;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public interface Authorization {
	
	public static final String AUTHORIZATION_BEAN = "authorization";
	
	public boolean isPrivileged(String privilage);
	public boolean isUserInRole(HttpServletRequest httpRequest, String role);
	public List<String> getRoles();
	boolean isPermitted(String entityName, PermissionType permissionType);
}
