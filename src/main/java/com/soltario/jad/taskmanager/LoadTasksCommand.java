package com.soltario.jad.taskmanager;

/**
 * Request command of the task lists: the agent, the status to filter on (none: all), the view mode
 * and the agent's GMT offset. Status and view mode are bound by constant name.
 */
public class LoadTasksCommand extends AgentTimeZoneRelatedCommand {

	private String agentName;
	private TaskStatus taskStatus;
	private TasksViewMode tasksViewMode;

	public String getAgentName() {
		return agentName;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public TaskStatus getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(TaskStatus taskStatus) {
		this.taskStatus = taskStatus;
	}

	public TasksViewMode getTasksViewMode() {
		return tasksViewMode;
	}

	public void setTasksViewMode(TasksViewMode tasksViewMode) {
		this.tasksViewMode = tasksViewMode;
	}
}
