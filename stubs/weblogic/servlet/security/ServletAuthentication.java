/*
 * Stand-in for WebLogic's weblogic.servlet.security.ServletAuthentication, not the real product: only the
 * member that JAD calls.
 */
package weblogic.servlet.security;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * WebLogic's programmatic servlet authentication.
 */
public class ServletAuthentication
{
	/**
	 * Logs the user of the request out: the request's session, which holds the authentication, is
	 * invalidated.
	 */
	public static void logout(HttpServletRequest request)
	{
		HttpSession session = request.getSession(false);
		if (session != null)
			session.invalidate();
	}
}
