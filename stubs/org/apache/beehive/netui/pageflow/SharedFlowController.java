/*
 * Stand-in for Apache Beehive NetUI's org.apache.beehive.netui.pageflow.SharedFlowController, not the real
 * product: only the members that JAD calls.
 */
package org.apache.beehive.netui.pageflow;

/**
 * A flow shared by the page flows of a session (JAD: SYSTEM.global.SharedData, "globalApp"); created by
 * the host once per session and put into the page flows' SharedFlowField fields.
 */
public abstract class SharedFlowController extends FlowController
{
	private static final long serialVersionUID = 1L;

	String uriExtension()
	{
		return ".jpfs";
	}
}
