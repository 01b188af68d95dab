/*
 * Each action reads its input from request parameters or a bound command object and calls the
 * shared handler. Read actions wrap their result with generateModelAndView. delete, save and add
 * return nothing, so they produce no model. The lookup actions turn enum constants into id and
 * localized-label pairs.
 */
package com.soltario.jad.taskmanager;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.push.PushPublisher;
import com.soltario.jad.rap.interfaces.CommonUser;
import com.soltario.jad.taskmanager.entities.AgentTask;
import com.soltario.jad.taskmanager.entities.AgentTaskData;
import com.sdicons.json.mapper.JSONMapper;
import com.sdicons.json.parser.JSONParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.multiaction.MultiActionController;

/**
 * Multi-action controller exposing the task manager operations; requests carry
 * JSON that is mapped with JSONMapper, results are rendered by the "jsonView" view.
 */
public class TaskManagerJsonController extends MultiActionController  {
    /**
     * One handler is shared by every action. It is set through setTaskManager, so under JavaBeans
     * naming the wired property is "taskManager", and it must be set before any request is
     * handled.
     */
    protected TaskManagerHandler taskManagerHandler;

    public void setTaskManager(TaskManagerHandler taskManagerHandler) {
        this.taskManagerHandler = taskManagerHandler;
    }

    public ModelAndView load(HttpServletRequest request, HttpServletResponse response, LoadTasksCommand loadTasksCommand) throws Exception {

        // Stays null when the command has no status, so the handler gets null rather than an empty
        // set. A given status gives a one-element set.
        Set<TaskStatus> filter = null;

        TaskStatus taskStatus = loadTasksCommand.getTaskStatus();
        if (taskStatus != null) {
            filter = new HashSet<TaskStatus>();
            filter.add(taskStatus);
        }

        TasksViewMode tasksViewMode = loadTasksCommand.getTasksViewMode();

        // The agent comes from the handler's current agent, not from the request.
        List<AgentTask> tasks = taskManagerHandler.loadAgentTasks(taskManagerHandler.getAgentName(), filter, loadTasksCommand.getAgentGMTOffset(), tasksViewMode);

        return generateModelAndView(tasks);
    }

    public ModelAndView loadStatuses(HttpServletRequest request, HttpServletResponse response) throws Exception {
        TaskStatus[] status = TaskStatus.values();
        List<EnumObject> list = new ArrayList<EnumObject>(status.length);
        // Entries follow the enum's declared order, each one an id and its localized label.
        for (TaskStatus s : status) {
            list.add(new EnumObject(s.getId(), taskManagerHandler.getLocalizedString(s.getStringKey())));
        }

        return generateModelAndView(list);
    }

    public ModelAndView loadSReminders(HttpServletRequest request, HttpServletResponse response) throws Exception {
        TaskReminder[] reminders = TaskReminder.values();
        List<EnumObject> list = new ArrayList<EnumObject>(reminders.length);
        for (TaskReminder r : reminders) {
            // The minutes value serves as the entry's id.
            list.add(new EnumObject(r.getMinutes(), taskManagerHandler.getLocalizedString(r.getStringKey())));
        }

        return generateModelAndView(list);
    }

    public void delete(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The raw parameter text, or null if it is absent, goes unparsed to removeTasks.
        String tasksIds = request.getParameter("deletedTasksIds");
        LogWrapper.debug("deleting tasks: " + tasksIds);
        taskManagerHandler.removeTasks(tasksIds);
    }

    public void save(HttpServletRequest request, HttpServletResponse response, SaveTaskCommand command) throws Exception {
        String json = command.getAgentTask();
        LogWrapper.debug("saving task with json object: " + json);
        JSONParser parser = new JSONParser(new StringReader(json));

        // Only the first JSON value in the text is read and mapped.
        AgentTask agentTask = (AgentTask) JSONMapper.toJava(parser.nextValue(), AgentTask.class);

        taskManagerHandler.updateTask(agentTask, command.getAgentGMTOffset());
    }

    public void add(HttpServletRequest request, HttpServletResponse response, AddTaskCommand command) throws Exception {
        addTaskToAgent(request, command);
    }

    /**
     * Returns the task id, which add discards.
     */
    public Long addTaskToAgent(HttpServletRequest request, AddTaskCommand command) throws Exception {
        String json = command.getAgentTask();
        LogWrapper.debug("adding task with json object: " + json);
        JSONParser parser = new JSONParser(new StringReader(json));

        AgentTask agentTask = (AgentTask) JSONMapper.toJava(parser.nextValue(), AgentTask.class);
        // The task is added before its data is attached, and the id returned below is read from
        // agentTask, not from this call's return value.
        taskManagerHandler.addTaskFromClient(agentTask, PushPublisher.getPublisher(request.getSession()));

        String taskData = command.getTaskData();
        // Null or blank data skips this step; for example "  " trims to length 0.
        if(taskData != null && taskData.trim().length() > 0) {
            LogWrapper.debug("adding task with taskData: " + taskData);
            parser = new JSONParser(new StringReader(taskData));
            Map<String, String> data = (Map<String, String>)JSONMapper.toJava(parser.nextValue(),  Map.class);
            if(data != null)
                taskManagerHandler.updateTaskData(agentTask, data);
        }
        return agentTask.getId();
    }

    public ModelAndView loadTaskData(HttpServletRequest request, HttpServletResponse response) throws Exception {
        String taskIdString = request.getParameter("taskId");
        LogWrapper.debug("loading task data for task id: " + taskIdString);
        Long taskId = null;
        // A missing or non-numeric parameter such as "abc" throws here and yields an empty list,
        // so total is 0.
        try {
            taskId = Long.valueOf(taskIdString);
        } catch (Exception ex) {
            LogWrapper.warn("cannot parse '" + taskIdString + "' to a number", new Object[0]);
            return generateModelAndView(Collections.emptyList());
        }

        AgentTask agentTask = taskManagerHandler.loadAgentTask(taskId);
        Set<AgentTaskData> taskData = agentTask.getTaskData();
        return generateModelAndView(taskData);
    }

    public ModelAndView loadTasksViewModes(HttpServletRequest request, HttpServletResponse response) throws Exception {
        TasksViewMode[] modes = TasksViewMode.values();
        List<EnumObject> list = new ArrayList<EnumObject>(modes.length);
        for (TasksViewMode mode : modes) {
            list.add(new EnumObject(mode.getId(), taskManagerHandler.getLocalizedString(mode.getStringKey())));
        }

        return generateModelAndView(list);
    }

    public ModelAndView getAgentTeamMembers(HttpServletRequest request, HttpServletResponse response,
											LoadTasksCommand command) {
        LogWrapper.debug("TaskManagerJsonController.getAgentTeamMembers");
        // Uses the agent named in the command, unlike load, which uses the current agent.
        Collection<CommonUser> agentTeamMembers = taskManagerHandler.getAgentTeamMembers(command.getAgentName());
        return generateModelAndView(agentTeamMembers);
    }

    /**
     * Every view gets "total" set to data.size() and "taskData" set to the collection itself, so
     * three statuses give a total of 3; data must not be null.
     */
    protected ModelAndView generateModelAndView(Collection<?> data) {
        ModelAndView modelAndView = new ModelAndView("jsonView");
        modelAndView.addObject("total", data.size());
        modelAndView.addObject("taskData", data);
        return modelAndView;
    }

}
