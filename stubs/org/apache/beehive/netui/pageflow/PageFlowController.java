/*
 * Stand-in for Apache Beehive NetUI's org.apache.beehive.netui.pageflow.PageFlowController, not the real
 * product: only the members that JAD calls or overrides. PageFlowActionServlet runs it.
 */
package org.apache.beehive.netui.pageflow;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.beehive.netui.pageflow.annotations.Jpf;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * A page flow: the controller of one directory of pages, created once per session by the host, whose
 * action methods (annotated Jpf.Action) return a Forward.
 */
public abstract class PageFlowController extends FlowController
{
	private static final long serialVersionUID = 1L;

	private PreviousActionInfo previousActionInfo;

	String uriExtension()
	{
		return ".jpf";
	}

	/**
	 * Called before each action of this page flow.
	 */
	protected void beforeAction() throws Exception
	{
	}

	/**
	 * Whether each action is recorded as the previous action once it has run.
	 */
	protected boolean alwaysTrackPreviousAction()
	{
		return false;
	}

	/**
	 * The last action recorded (see alwaysTrackPreviousAction), or null.
	 */
	protected PreviousActionInfo getPreviousActionInfo()
	{
		return previousActionInfo;
	}

	/**
	 * Runs beforeAction and then the action method that the mapping's parameter names (with the form's
	 * bean when the method takes one), and returns the Forward it gives with the path of its name
	 * resolved; null when the action returned none. The mapping's path is the action URI.
	 */
	protected ActionForward internalExecute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception
	{
		beforeAction();
		Method action = PageFlowActionServlet.findMethod(getClass(), mapping.getParameter(), Jpf.Action.class);
		if (action == null)
			throw new PageFlowException("No action " + mapping.getParameter() + " in " + getClass().getName(), HttpServletResponse.SC_NOT_FOUND);
		Object[] args = action.getParameterTypes().length == 0 ? new Object[0] : new Object[] { PageFlowActionServlet.getBean(form) };
		Forward forward;
		try
		{
			forward = (Forward) action.invoke(this, args);
		}
		catch (InvocationTargetException e)
		{
			if (e.getCause() instanceof Exception)
				throw (Exception) e.getCause();
			throw (Error) e.getCause();
		}
		if (alwaysTrackPreviousAction())
			previousActionInfo = new PreviousActionInfo(mapping.getPath());
		if (forward == null)
			return null;
		return PageFlowActionServlet.resolve(forward, action.getAnnotation(Jpf.Action.class).forwards(), getClass());
	}
}
