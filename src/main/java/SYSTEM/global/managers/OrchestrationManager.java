package SYSTEM.global.managers;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Single-method contract for deriving a session identifier from a request and its response.
 */
public interface OrchestrationManager {
	/**
	 * Returns the session identifier for the given request.
	 * @param request HttpServletRequest request
	 * @param response HttpServletResponse response
	 * @return the session identifier
	 */
	public String getSessionIdentifier(HttpServletRequest request, HttpServletResponse response);

}
