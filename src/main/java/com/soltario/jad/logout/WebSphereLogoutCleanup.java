package com.soltario.jad.logout;

import com.ibm.websphere.security.WSSecurityHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Logout cleanup for WebSphere: revokes the SSO (LTPA) cookies.
 * 
 */
public class WebSphereLogoutCleanup extends LogoutCleanup {

	/**
	 * This method will remove the SSO cookies.
	 */
	@Override
	public void logout(HttpServletRequest request, HttpServletResponse response) {

		WSSecurityHelper.revokeSSOCookies(request, response);

	}

}
