/*
 * Stand-in for WebSphere's com.ibm.websphere.security.WSSecurityHelper, not the real product: only the
 * member that JAD calls.
 */
package com.ibm.websphere.security;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * WebSphere security helpers.
 */
public class WSSecurityHelper
{
	/**
	 * Revokes the single sign-on (LTPA) cookies that came with the request: each is sent back empty and
	 * already expired.
	 */
	public static void revokeSSOCookies(HttpServletRequest request, HttpServletResponse response)
	{
		Cookie[] cookies = request.getCookies();
		if (cookies == null)
			return;
		for (Cookie cookie : cookies)
		{
			if (cookie.getName().startsWith("LtpaToken"))
			{
				Cookie revoked = new Cookie(cookie.getName(), "");
				revoked.setMaxAge(0);
				revoked.setPath("/");
				response.addCookie(revoked);
			}
		}
	}
}
