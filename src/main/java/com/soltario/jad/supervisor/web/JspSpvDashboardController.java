package com.soltario.jad.supervisor.web;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.supervisor.entities.Groups;
import com.soltario.jad.supervisor.model.interfaces.SupervisorManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public class JspSpvDashboardController extends AbstractController
{

	private transient SupervisorManager manager;

	/**
	 * Sets the <code>SpvcontrollerManager</code> implementation to use.
	 * @param manager the <code>SpvcontrollerManager</code> implementation to use
	 */
	public void setSpvcontrollerManager(final SupervisorManager manager)
	{
		this.manager = manager;
	}

	/**
	* Fills the group list and sends it to the "agentView" view
	*
	* @param response
	* @param request
	*/
	protected ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		boolean isChatEnabled = manager.isChatEnabled(); 
		boolean isAgentTaskEnabled = manager.isAgentTaskEnabled();
		
		LogWrapper.debug("JspSpvDashboardController.handleRequestInternal() isChatEnabled: " 
							+ isChatEnabled + ", isAgentTaskEnabled: " + isAgentTaskEnabled);
		
		request.getSession().getAttribute("managed_session_id");
		Groups groups = manager.getAllSupervisedGroups();
		
		ModelAndView mav = new ModelAndView("agentView");
		mav.addObject("groups", groups);
		mav.addObject("isChatEnabled", Boolean.valueOf(isChatEnabled));
		mav.addObject("isAgentTaskEnabled", Boolean.valueOf(isAgentTaskEnabled));

		return mav;
	}
}//public class JspSpvDashboardController extends AbstractController
