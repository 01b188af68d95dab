/*
 * Serves supervisor data to JSON views through Spring's multi-action dispatch. Each handler takes
 * a bound command, asks the injected SupervisorManager for data, and puts the result into a
 * ModelAndView named "jsonView" under fixed keys. getAllSupervisedUsers reuses the paging handler
 * with start and limit forced to zero. initBinder registers a json-lib writer template for the
 * request, so that cycles in the rendered model are tolerated instead of failing. The manager must
 * be set through setSpvcontrollerManager before any handler runs.
 */
package com.soltario.jad.supervisor.web;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.supervisor.SupervisorErrors;
import com.soltario.jad.supervisor.model.SummaryInfo;
import com.soltario.jad.supervisor.model.SupervisedUsersPage;
import com.soltario.jad.supervisor.model.interfaces.SupervisorManager;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JsonConfig;
import net.sf.json.util.CycleDetectionStrategy;

import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.multiaction.MultiActionController;
import org.springframework.web.servlet.view.json.JsonWriterConfiguratorTemplateRegistry;
import org.springframework.web.servlet.view.json.writer.jsonlib.JsonlibJsonWriterConfiguratorTemplate;

public class JsonSpvcontrollerController extends MultiActionController 
{	

	/**
	 * Every handler uses this field. It stays null until the setter runs, so a handler called
	 * before injection fails with a NullPointerException.
	 */
	private transient SupervisorManager manager;

    /**
     * Sets the <code>SpvcontrollerManager</code> implementation to use.
     * @param manager the <code>SpvcontrollerManager</code> implementation to use
     */
    public void setSpvcontrollerManager(final SupervisorManager manager)
    {
        this.manager = manager;
    }
    
    // JSON view Key Constants
    protected static final String RESULTS = "results";
    /**
     * TOTAL_COUNT holds the total reported by the manager, and RESULTS holds the rows of the
     * current page.
     */
    protected static final String TOTAL_COUNT = "totalCount";
    /**
     * getGeneralInformation writes the same view name as a literal instead of using this constant.
     */
    protected static final String JSON_VIEW = "jsonView";    

	/****
	 * Creates a JSON object containing the list of supervised agents and send a pointer to that.
	 * @param response 
	 * @param request 
	 * @return a JSON object containing the list of all supervised users (compressed).
	 * @throws Exception 
	 */
	public ModelAndView getSupervisedUsers(HttpServletRequest request, HttpServletResponse response, SupervisorCommand command) throws Exception 
	{		
		LogWrapper.debug("JsonSpvcontrollerController.getSupervisedUsers() ");
		// The order differs from the command's field names: limit is passed as pageSize and start
		// is passed as latestItem.
		SupervisedUsersPage usersPage = manager.getSupervisedUsersNextPage(command.getGroup(),										   
																		   command.getLimit(), 
																		   command.getStart(), 
																		   command.getSort(),
																		   command.getDir());		
		
		ModelAndView view = new ModelAndView(JSON_VIEW);

		// The total comes from the page object rather than from counting the returned list.
		view.addObject(TOTAL_COUNT, Integer.valueOf(usersPage.getTotalSize()));
		view.addObject(RESULTS, usersPage.getManagedUsers());
		response.setHeader("Cache-Control", "no-cache");
		response.setHeader("Pragma", "no-cache");
		response.setDateHeader("Expires", 0);

	    
		return view;
	}
	
	public ModelAndView getAllSupervisedUsers(HttpServletRequest request, HttpServletResponse response, SupervisorCommand command) throws Exception 
	{
		// Zero start and zero limit go on to the manager as latestItem and pageSize. What a zero
		// page size yields is decided by getSupervisedUsersNextPage, not here.
		command.setStart(0);
		command.setLimit(0);
		
		return getSupervisedUsers(request, response, command);
	}
	
	/***
	 * Starts an instant chat conversation with an agent
	 * @param response
	 * @param request
	 * @throws Exception
	 */
	public void startConversation(HttpServletRequest request, HttpServletResponse response, StartChatCommand command) throws Exception 
	{
		LogWrapper.debug("JsonSpvcontrollerController.startConversation() agent: " + command.getAgentName());
		
		try
		{
			manager.startConversation(command.getAgentName());
		}
		catch (Exception e)
		{
			// The agent name is logged as the message argument. The exception is then rethrown, so
			// the framework still sees the failure after it has been logged.
			LogWrapper.error(SupervisorErrors.INSTANT_CHAT_FAILURE.getErrorCode(), e, new Object[]{command.getAgentName()});
			throw e;
		}
		
	}

	
	public ModelAndView getGeneralInformation(HttpServletRequest request, HttpServletResponse response, SupervisorCommand command) throws Exception
	{
		LogWrapper.debug("JsonSpvcontrollerController.getGeneralInformation() group: " + command.getGroup());
		SummaryInfo summaryInfo = manager.getGeneralInformation(command.getGroup());		
		// The summary goes under the key "data" with no totalCount, unlike the user-list handlers.
		ModelAndView view = new ModelAndView("jsonView");		
		view.addObject("data", summaryInfo);
		
		return view;
	}
	
    /**
     * Builds the same totalCount/results pair as getSupervisedUsers, but counts the collection
     * itself, so data must not be null.
     */
    protected ModelAndView generateModelAndView(final Collection<?> data) throws Exception
    {
        final ModelAndView modelAndView = new ModelAndView(JSON_VIEW);
        modelAndView.addObject(TOTAL_COUNT, data.size());
        modelAndView.addObject(RESULTS, data);
        
        return modelAndView;
        		
    }

    /**
     * Spring calls this while binding each request's command. It loads the writer registry for
     * that request and adds the lenient template below, which the JSON view can then use when it
     * renders.
     */
    protected void initBinder(final HttpServletRequest request, final ServletRequestDataBinder binder) throws Exception {
    	JsonWriterConfiguratorTemplateRegistry registry = JsonWriterConfiguratorTemplateRegistry.load(request);
    	JsonWriter jsonWriter = new JsonWriter();
    	registry.registerConfiguratorTemplate(jsonWriter);
    }
    
    /**
     * The LENIENT cycle strategy makes json-lib write an empty object or array where a reference
     * loops back, instead of throwing.
     */
    private static class JsonWriter extends JsonlibJsonWriterConfiguratorTemplate {
		@Override
		public JsonConfig getJsonConfig() {
			JsonConfig config = new JsonConfig();
			config.setCycleDetectionStrategy(CycleDetectionStrategy.LENIENT);
			return config;
		}
    	
    }

}//public class JsonSpvcontrollerController extends MultiActionController
