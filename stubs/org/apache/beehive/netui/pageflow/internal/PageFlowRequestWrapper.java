/*
 * Stand-in for Apache Beehive NetUI's org.apache.beehive.netui.pageflow.internal.PageFlowRequestWrapper, not
 * the real product: only the members that JAD calls.
 */
package org.apache.beehive.netui.pageflow.internal;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * The wrapper that the page flow host puts around each request it runs an action for.
 */
public class PageFlowRequestWrapper extends HttpServletRequestWrapper
{
	public PageFlowRequestWrapper(HttpServletRequest request)
	{
		super(request);
	}

	/**
	 * The request as the container gave it.
	 */
	public HttpServletRequest getHttpRequest()
	{
		return (HttpServletRequest) getRequest();
	}
}
