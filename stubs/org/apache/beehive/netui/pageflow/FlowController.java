/*
 * Stand-in for Apache Beehive NetUI's org.apache.beehive.netui.pageflow.FlowController, not the real
 * product: the part that page flows and shared flows have in common, as JAD uses it.
 */
package org.apache.beehive.netui.pageflow;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * A flow kept in the session. The host binds it to the request being served before it calls it.
 */
public abstract class FlowController implements Serializable
{
	private static final long serialVersionUID = 1L;

	private transient HttpServletRequest request;

	private transient HttpServletResponse response;

	/**
	 * Binds the flow to the request being served.
	 */
	void bind(HttpServletRequest request, HttpServletResponse response)
	{
		this.request = request;
		this.response = response;
	}

	protected HttpServletRequest getRequest()
	{
		return request;
	}

	protected HttpServletResponse getResponse()
	{
		return response;
	}

	protected HttpSession getSession()
	{
		return request.getSession();
	}

	/**
	 * Called once, when the host has created the flow for a session.
	 */
	protected void onCreate() throws Exception
	{
	}

	/**
	 * The URI of the flow, from its class name, e.g. "/SYSTEM/global/SharedData.jpfs".
	 */
	public String getURI()
	{
		return "/" + getClass().getName().replace('.', '/') + uriExtension();
	}

	abstract String uriExtension();
}
