/*
 * Stand-in for Apache Beehive NetUI's org.apache.beehive.netui.pageflow.PageFlowException, not the real
 * product: only the members that JAD calls.
 */
package org.apache.beehive.netui.pageflow;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A failure of the page flow host itself (no such page flow, action or forward), carrying the HTTP
 * status it sends.
 */
public class PageFlowException extends ServletException
{
	private static final long serialVersionUID = 1L;

	private final int status;

	PageFlowException(String message, int status)
	{
		super(message);
		this.status = status;
	}

	/**
	 * Sends this exception's status and message as the response.
	 */
	public void sendError(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		response.sendError(status, getMessage());
	}
}
