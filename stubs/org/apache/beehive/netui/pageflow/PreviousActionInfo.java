/*
 * Stand-in for Apache Beehive NetUI's org.apache.beehive.netui.pageflow.PreviousActionInfo, not the real
 * product: only the members that JAD calls.
 */
package org.apache.beehive.netui.pageflow;

import java.io.Serializable;

/**
 * The last action a page flow ran: its URI (servlet path, e.g. "/SYSTEM/portlets/themes/StartupAction.do").
 */
public class PreviousActionInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String actionURI;

	PreviousActionInfo(String actionURI)
	{
		this.actionURI = actionURI;
	}

	public String getActionURI()
	{
		return actionURI;
	}
}
