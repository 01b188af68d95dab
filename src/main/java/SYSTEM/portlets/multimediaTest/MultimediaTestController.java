/*
 * Test page flow for open-media operations on the current interaction. begin passes an optional
 * action request parameter, the request and this controller to ActionRunnable.run. The public
 * methods that take an ActionRunnable read key, value and id from that runnable's request and call
 * the open-media proxy, which they get from the shared CTI manager. getAttachData pushes its
 * result back to the browser session under "updateMultimediaPortlet", and doMultimedia pushes a
 * "testMultimediaAPI" message before redirecting to begin.
 */
package SYSTEM.portlets.multimediaTest;

import SYSTEM.global.JadFlowController;
import SYSTEM.global.SharedData;

import com.soltario.jad.cti.agent.IOpenMediaOperationProxy;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.push.ActionRunnable;
import com.soltario.jad.push.PushHelper;

import java.io.Serializable;

import javax.servlet.http.HttpSession;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.PageFlowUtils;
import org.apache.beehive.netui.pageflow.annotations.Jpf;

@Jpf.Controller(
sharedFlowRefs = {
@Jpf.SharedFlowRef(name="globalApp", type=SharedData.class)
})
public class MultimediaTestController extends JadFlowController
{
	private static final long serialVersionUID = 1L;

	@Jpf.SharedFlowField(name="globalApp")
	protected SharedData globalApp;

	public MultimediaTestController()
	{

	}


	public String operation = "";
	public String eventInfo = "";

	@Jpf.Action(
	forwards = {
		@Jpf.Forward(name="success", path="index.jsp")
	})
	protected Forward begin()
	{
		// Without an action parameter the page is only rendered; with one, the forward to
		// index.jsp happens after ActionRunnable.run returns.
		String action = getRequest().getParameter("action");
		if(action == null) 
		{
			return new Forward("success");
		}
		ActionRunnable.run(this, getRequest(), action);
		return new Forward("success");

	}

	// Lazy lookup of the shared flow, cached in the field once found.
	public SharedData getGlobalApp()
	{
		if (globalApp == null)
			globalApp = (SharedData)PageFlowUtils.getSharedFlow(SharedData.class.getName(), getRequest(), getRequest().getSession().getServletContext());

		return globalApp;
	}

	

	// Runs ahead of each action so the shared flow state is recovered before any proxy call.
	public synchronized void beforeAction() throws Exception
	{
		super.beforeAction();
		getGlobalApp().failoverRecovery(getRequest(), getResponse());
	}

	
	@Jpf.Action(
	forwards = {
	@Jpf.Forward(name="success", path="begin.do")	
	})
	protected Forward doMultimedia()
	{
		try
		{
			// The message is addressed by the HTTP session id; any exception is logged and
			// swallowed, so the redirect to begin.do still happens.
			PushHelper.publishMessage(getRequest().getSession().getId(), "testMultimediaAPI", "");
		}
		catch (Exception ex2)
		{
			LogWrapper.error("Exception occured in MultimediaTestController.doMultimedia() " + ex2.getMessage(), ex2);
		}
		
		return new Forward("success");
	}

	// The proxy comes from the shared CTI manager obtained through getGlobalApp.
	protected IOpenMediaOperationProxy getOpenMediaOperationProxy(HttpSession session)
	{
		 return this.getGlobalApp().getCTIManager().getOpenMediaOperationProxy();
	}
	
	// Resolves the proxy through the runnable's session.
	protected IOpenMediaOperationProxy getOpenMediaOperationProxy(ActionRunnable runnable)
	{
		return this.getOpenMediaOperationProxy(runnable.getSession());
	}
	
	public void attachData(ActionRunnable runnable) throws Exception
	{
		String key = runnable.getRequest().getParameter("key");
		String value = runnable.getRequest().getParameter("value");
		String id = runnable.getRequest().getParameter("id");
		
		// With no interaction id the two-argument attachData is used; otherwise the id is passed
		// along with an empty final argument.
		if (id == null || id.length() == 0)
		{
			getOpenMediaOperationProxy(runnable).attachData(key,value);	
		}
		else
		{
			getOpenMediaOperationProxy(runnable).attachData(key, value, id, "");
		}
	}
	
	public void deleteAttachData(ActionRunnable runnable) throws Exception
	{
		String key = runnable.getRequest().getParameter("key");
		String id = runnable.getRequest().getParameter("id");
		
		// An empty or missing id is only logged, and nothing is deleted.
		if (id == null || id.length() == 0)
		{
			LogWrapper.error("MultimediaTestController.deleteAttachData got empty interaction id");
		}
		else
		{
			getOpenMediaOperationProxy(runnable).deleteAttachData(key, id, "");
		}
	}
	
	public void getAttachData(ActionRunnable runnable) throws Exception
	{
		String key = runnable.getRequest().getParameter("key");
		String id = runnable.getRequest().getParameter("id");
		
		String val = "";
		if (id == null || id.length() == 0)
		{
			LogWrapper.error("MultimediaTestController.getAttachData got empty interaction id");
		}
		else
		{
			// With no key the whole attached data for the interaction is sent as its toString
			// form; otherwise only that key's value is sent.
			if (key == null || key.length() == 0)
			{
				Object map = getOpenMediaOperationProxy(runnable).getAttachedData(id);
				val = map.toString();
			}
			else
			{
				val = getOpenMediaOperationProxy(runnable).getAttachedData(id, key);
			}
			// Published only when an id was given, so a missing id sends nothing to the browser.
			PushHelper.publishMessage(runnable.getRequest().getSession().getId(), "updateMultimediaPortlet", val);
		}
		
		
	}
	
	// Form bean holding a single action string.
	public static class DoMultimediaForm implements java.io.Serializable
	{
		private static final long serialVersionUID = 1L;
		private String action;
		
		public void setAction(String action) {this.action = action;}
	    public String getAction() {return action;}
		
	}
}
