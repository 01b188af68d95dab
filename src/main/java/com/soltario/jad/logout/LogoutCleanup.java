package com.soltario.jad.logout;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class is used for overcoming application servers issues with the logout
 * procedure. See the derivatives of this class for different implementation.
 * 
 */
public class LogoutCleanup {

	/**
	 * Default implementation does nothing; subclasses perform server-specific
	 * logout cleanup.
	 */
	public void logout(HttpServletRequest request, HttpServletResponse response) {

	}

}
