/*
 * Stand-in for Apache Beehive NetUI's org.apache.beehive.netui.pageflow.Forward, not the real product:
 * only the members that JAD calls.
 */
package org.apache.beehive.netui.pageflow;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.struts.action.ActionForward;

/**
 * What an action returns: the name of one of its forwards, or a URI, with the forms handed on to the
 * next action.
 */
public class Forward extends ActionForward
{
	private static final long serialVersionUID = 1L;

	private final List<Object> outputForms = new ArrayList<Object>();

	public Forward(String forwardName)
	{
		setName(forwardName);
	}

	public Forward(String forwardName, Object outputForm)
	{
		this(forwardName);
		addOutputForm(outputForm);
	}

	/**
	 * A forward to the given URI, used as the path as it is.
	 */
	public Forward(URI uri)
	{
		setPath(uri.toString());
	}

	public void addOutputForm(Object form)
	{
		outputForms.add(form);
	}

	List<Object> getOutputForms()
	{
		return outputForms;
	}
}
