package com.soltario.jad.taskmanager;

import com.soltario.jad.push.PushPublisher;
import com.soltario.jad.rap.interfaces.CommonUser;
import com.soltario.jad.taskmanager.entities.AgentTask;
import com.soltario.jad.taskmanager.exceptions.TaskReassignmentException;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A service for managing tasks for agents, including the adding of a task, deletion of a task, and a scheduling of notification listeners.
 */
public interface TaskManagerHandler extends TaskManager
{
    /**
     * Loads the agent's tasks.
     * @param gmtOffset user's gmt offset
     * @param statuses statuses to filter by
     */
    public List<AgentTask> loadAgentTasks(String agentName, Set<TaskStatus> statuses, String gmtOffset, TasksViewMode tasksViewMode);

    public List<AgentTask>  loadAgentTasks(String agentName, String gmtOffset);

    public void updateTask(AgentTask task, String gmtOffset);

    public AgentTask loadAgentTask(Long taskId);

	/* called so that the listeners for a task which becomes due are notified */
	public void notifyOnDueTask(AgentTask task);

	/**
	 * Returns the name of the current agent.
	 */
	public String getAgentName();

	public String getLocalizedString(String key);

	public void removeTasks(String deletedTasksIds);

    void afterTaskReminder(Long taskId);

    public void publishMessage(PushPublisher pushPublisher, String userName, String contents, Long taskId);

    public void publishMessage(String userName, String contents, Long taskId);

    public void clean(String agentName);

    public Long addTaskFromClient(AgentTask task, PushPublisher publisher);

    public void stopAccumulating();

    public void escalate(AgentTask task);

    public void updateTaskData(AgentTask task, Map<String, String> data);

    public Collection<CommonUser> getAgentTeamMembers(String agentName);

	public Long reassignTaskBySupervisor(Long taskId, String agentId) throws TaskReassignmentException;
}
