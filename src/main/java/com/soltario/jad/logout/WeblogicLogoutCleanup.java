package com.soltario.jad.logout;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import weblogic.servlet.security.ServletAuthentication;

/**
 * Logout cleanup for Weblogic, using the Weblogic-specific logout.
 * 
 */
public class WeblogicLogoutCleanup extends LogoutCleanup {

	/**
	 * This method will use specific Weblogic method to logout
	 */
	@Override
	public void logout(HttpServletRequest request, HttpServletResponse response) {

		ServletAuthentication.logout(request);

	}

}
