/*
 * Stand-in for Apache Beehive NetUI's org.apache.beehive.netui.pageflow.PageFlowUtils, not the real
 * product: only the members that JAD calls.
 */
package org.apache.beehive.netui.pageflow;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Access to the flows of a session.
 */
public class PageFlowUtils
{
	/**
	 * The session attribute under which the host keeps the shared flow of a class.
	 */
	static final String SHARED_FLOW_PREFIX = "_netui:sharedFlow:";

	/**
	 * The session's shared flow of the given class name, bound to the given request; null when the
	 * session has none.
	 */
	public static SharedFlowController getSharedFlow(String sharedFlowClassName, HttpServletRequest request, ServletContext servletContext)
	{
		HttpSession session = request.getSession(false);
		if (session == null)
			return null;
		SharedFlowController sharedFlow = (SharedFlowController) session.getAttribute(SHARED_FLOW_PREFIX + sharedFlowClassName);
		if (sharedFlow != null && sharedFlow.getRequest() != request)
			sharedFlow.bind(request, sharedFlow.getResponse());
		return sharedFlow;
	}
}
