/*
 * Serves task operations as Spring MVC handler methods whose models are rendered by the "jsonView"
 * view. Each handler first calls prepareOperationCommand to copy the current agent's id and
 * password into the bound TaskOperationCommand. It then passes the command to the injected
 * DefaultHTManager and wraps the result in a model. In loadAllTasks, claim, complete, release,
 * delegate, getAttachmentInfos and getComments, a TaskOperationException is turned into an error
 * model with HTTP status 500.
 */
package com.soltario.jad.ht.web;

import com.soltario.jad.cti.agent.AgentInformation;
import com.soltario.jad.feature.web.WorkspaceJsonController;
import com.soltario.jad.ht.entities.AttachmentInfo;
import com.soltario.jad.ht.entities.Comment;
import com.soltario.jad.ht.entities.Task;
import com.soltario.jad.ht.entities.TasksResponse;
import com.soltario.jad.ht.exceptions.TaskOperationException;
import com.soltario.jad.ht.model.DefaultHTManager;
import com.soltario.jad.logging.LogWrapper;

import java.util.Collection;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.springframework.web.servlet.ModelAndView;

public class HTController extends WorkspaceJsonController {

	/**
	 * Set through setHtManager and dereferenced by every handler, so it must be injected before
	 * any request arrives.
	 */
	DefaultHTManager htManager;

	public DefaultHTManager getHtManager() {
		return htManager;
	}

	public void setHtManager(DefaultHTManager htManager) {
		this.htManager = htManager;
	}

	/**
	 * Used when the argument's static type is a Collection. Any exception from the parent is
	 * logged and swallowed, and the caller gets a null model instead.
	 */
	@Override
	protected ModelAndView generateModelAndView(Collection<?> data) {

		try {
			return super.generateModelAndView(data);
		} catch (Exception e) {
			LogWrapper.error(e);
			return null;
		}
	}

	/**
	 * Fills credentials, fetches the tasks, and exposes the total count and the task list as
	 * separate keys so the client can page through results.
	 */
	public ModelAndView loadAllTasks(HttpServletRequest request, HttpServletResponse response, TaskOperationCommand command) {
		prepareOperationCommand(command);

		ModelAndView modelAndView;
		try {
			TasksResponse tasksResponse = htManager.getTasks(command);

			modelAndView = new ModelAndView("jsonView");

			modelAndView.addObject("totalCount", tasksResponse.getTaskTotalCount());
			modelAndView.addObject("results", tasksResponse.getTaskList());
		} catch (TaskOperationException e) {
			modelAndView = generateErrorModelAndView(response, e);
		}

		return modelAndView;
	}

	/**
	 * Plain alias, so "load" and "loadAllTasks" give identical responses.
	 */
	public ModelAndView load(HttpServletRequest request, HttpServletResponse response, TaskOperationCommand command) {
		return loadAllTasks(request, response, command);
	}

	public ModelAndView claim(HttpServletRequest request, HttpServletResponse response, TaskOperationCommand command) {

		prepareOperationCommand(command);

		ModelAndView modelAndView;
		try {
			modelAndView = generateModelAndView(htManager.startTask(command));
		} catch (TaskOperationException e) {
			modelAndView = generateErrorModelAndView(response, e);
		}

		return modelAndView;
	}

	/**
	 * Looks up the "agentInformation" bean on every call and overwrites any username or password
	 * bound from the request, so the credentials always come from that bean.
	 */
	private void prepareOperationCommand(TaskOperationCommand command) {
		AgentInformation agent = (AgentInformation) getWebApplicationContext().getBean("agentInformation");
		command.setUsername(agent.getAgentId());
		command.setPasswod(agent.getPassword());
	}

	public ModelAndView complete(HttpServletRequest request, HttpServletResponse response, TaskOperationCommand command) {

		prepareOperationCommand(command);

		ModelAndView modelAndView;
		try {
			modelAndView = generateModelAndView(htManager.completeTask(command));
		} catch (TaskOperationException e) {
			modelAndView = generateErrorModelAndView(response, e);
		}

		return modelAndView;
	}

	/**
	 * Java picks an overload by static type. A List, as in getAttachmentInfos, goes to the
	 * Collection overload, while other static types land here. The model key is derived by Spring
	 * from the value's class.
	 */
	protected ModelAndView generateModelAndView(Object task) {
		ModelAndView modelAndView = new ModelAndView("jsonView");
		modelAndView.addObject(task);
		return modelAndView;
	}

	public ModelAndView release(HttpServletRequest request, HttpServletResponse response, TaskOperationCommand command) {

		prepareOperationCommand(command);

		ModelAndView modelAndView;
		try {
			modelAndView = generateModelAndView(htManager.releaseTask(command));
		} catch (TaskOperationException e) {
			modelAndView = generateErrorModelAndView(response, e);
		}

		return modelAndView;
	}

	public ModelAndView delegate(HttpServletRequest request, HttpServletResponse response,
			TaskOperationCommand command) {

		prepareOperationCommand(command);

		ModelAndView modelAndView;
		try {

			Task task = htManager.delegateTask(command);

			modelAndView = generateModelAndView(task);
		} catch (TaskOperationException e) {
			modelAndView = generateErrorModelAndView(response, e);
		}

		return modelAndView;
	}

	/**
	 * No TaskOperationException handling here, unlike the task handlers above.
	 */
	public ModelAndView getPotentialTaskDelegatees(HttpServletRequest request, HttpServletResponse response,
			TaskOperationCommand command) {
		prepareOperationCommand(command);
		return generateModelAndView(htManager.getPotentialTaskDelegatees(command));
	}

	/**
	 * Returns no model, so the manager call is the only effect.
	 */
	public void deleteComment(HttpServletRequest request, HttpServletResponse response, TaskOperationCommand command) {
		prepareOperationCommand(command);
		htManager.deleteComment(command);
	}

	public ModelAndView getAttachmentInfos(HttpServletRequest request, HttpServletResponse response,
			TaskOperationCommand command) {

		prepareOperationCommand(command);

		ModelAndView modelAndView;
		try {
			List<AttachmentInfo> attachmentInfoList = htManager.getAttachmentInfos(command);
			modelAndView = generateModelAndView(attachmentInfoList);
		} catch (TaskOperationException e) {
			modelAndView = generateErrorModelAndView(response, e);
		}

		return modelAndView;
	}

	public ModelAndView getComments(HttpServletRequest request, HttpServletResponse response, TaskOperationCommand command) {

		prepareOperationCommand(command);

		ModelAndView modelAndView;
		try {
			modelAndView = generateModelAndView(htManager.getComments(command));
		} catch (TaskOperationException e) {
			modelAndView = generateErrorModelAndView(response, e);
		}

		return modelAndView;
	}

	public ModelAndView addOrUpdateComment(HttpServletRequest request, HttpServletResponse response,
			TaskOperationCommand command) {

		prepareOperationCommand(command);

		Comment comment;
		// A non-positive id marks a new comment. For example, id 0 calls addComment, while id 17
		// calls updateComment on the existing comment.
		if (command.getCommentId() <= 0) {
			comment = htManager.addComment(command);
		} else {
			comment = htManager.updateComment(command);
		}

		return generateModelAndView(comment);
	}

	/**
	 * This method and the three JSON handlers below pass any exception through to the caller
	 * instead of building an error model.
	 */
	public ModelAndView getTaskInput(HttpServletRequest request, HttpServletResponse response,
			TaskOperationCommand command) throws Exception {

		prepareOperationCommand(command);

		JSONObject json = htManager.getTaskInput(command);

		return generateModelAndView(json);
	}

	public ModelAndView getTaskOutput(HttpServletRequest request, HttpServletResponse response,
			TaskOperationCommand command) throws Exception {

		prepareOperationCommand(command);

		JSONObject json = htManager.getTaskOutput(command);

		return generateModelAndView(json);
	}

	public ModelAndView saveTaskOutput(HttpServletRequest request, HttpServletResponse response,
			TaskOperationCommand command) throws Exception {

		prepareOperationCommand(command);

		JSONObject json = htManager.saveTaskOutput(command);

		return generateModelAndView(json);
	}

	public ModelAndView getTaskOutputMetadata(HttpServletRequest request, HttpServletResponse response,
			TaskOperationCommand command) throws Exception {

		prepareOperationCommand(command);

		JSONObject json = htManager.getTaskOutputMetadata(command);

		return generateModelAndView(json);
	}

	public ModelAndView getTaskOutputWithMetadata(HttpServletRequest request, HttpServletResponse response,
            TaskOperationCommand command) throws Exception {

        prepareOperationCommand(command);

        JSONObject json = htManager.getTaskOutputWithMetadata(command);

        return generateModelAndView(json);
    }
	
	/**
	 * Keeps the JSON view so the client still receives a body, with the exception message under
	 * "error" next to the 500 status.
	 */
	private ModelAndView generateErrorModelAndView(HttpServletResponse response, TaskOperationException e) {
		ModelAndView modelAndView;
		modelAndView = new ModelAndView("jsonView");
		modelAndView.addObject("error", e.getMessage());
		response.setStatus(500);
		return modelAndView;
	}
}
