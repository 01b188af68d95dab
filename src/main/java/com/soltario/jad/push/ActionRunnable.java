/*
 * Runs a named action method on a page flow controller through reflection. The runnable captures
 * the controller, the request, its existing session and the action name, then passes itself as the
 * only argument so the action can read the request and session from it. The static run executes
 * the action at once in the calling thread.
 */
package com.soltario.jad.push;

import com.soltario.jad.logging.LogWrapper;

import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.beehive.netui.pageflow.PageFlowController;

/**
 * A runnable used to execute a given action for the defined controller
 *
 */
public class ActionRunnable implements Runnable {
	private PageFlowController controller;
	private String action;
	private HttpSession session;
	private HttpServletRequest request;
	
	protected ActionRunnable(final PageFlowController controller,final HttpServletRequest request, final String action) {
		super();
		this.controller = controller;
		// Passing false means no new session is created, so the session is null when the request
		// has none.
		this.session = request.getSession(false);
		this.action = action;
		this.request = request;
	}
	public HttpServletRequest getRequest() {
		return request;
	}
	public HttpSession getSession(){
		return this.session;
	}

	/**
	 * Runs synchronously, so any failure in the action reaches the caller as the RuntimeException
	 * thrown by run().
	 */
	public static void run(final PageFlowController controller, final HttpServletRequest request, final String action) {
		ActionRunnable runner = new ActionRunnable(controller, request, action);
		runner.run();
	}
	
	/**
	 * Looks up the action method on the controller via reflection and invokes it
	 * @throws RuntimeException
	 */
	public void run() {
		try { 
			// getMethod finds only public methods, including inherited ones, whose single
			// parameter is exactly ActionRunnable. A missing or differently typed action fails
			// here with NoSuchMethodException.
			Method method = controller.getClass().getMethod(action, new Class[]{ActionRunnable.class});
			method.invoke(controller, new Object[]{this});
		}catch(Throwable ex) {
			// Catches everything, including an exception thrown inside the action, which arrives
			// wrapped in InvocationTargetException. Each failure is logged and then rethrown
			// unchecked.
			LogWrapper.get(this).error("***Error in ActionRunnable.run()", ex);
			throw new RuntimeException(ex);
		}
	}

}
