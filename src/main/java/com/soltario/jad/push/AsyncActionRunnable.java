package com.soltario.jad.push;

import javax.servlet.http.HttpServletRequest;

import org.apache.beehive.netui.pageflow.PageFlowController;

/**
 * Derived from the ActionRunnable this class is used for asynchronous execution of a method in a controller
 */
public class AsyncActionRunnable extends ActionRunnable
{
	protected AsyncActionRunnable(PageFlowController controller,HttpServletRequest request, String action) {
		super(controller, request, action);
	}
	
	/**
	 * Calls the parent run method from inside a new thread
	 */
	public static void run(final PageFlowController controller,final HttpServletRequest request, final String action) {
		
		// Returns at once; the action runs on a new thread, so its exceptions never reach the
		// caller.
		ActionRunnable runner = new ActionRunnable(controller, request, action);
		new Thread(runner).start();
	}
	
}
