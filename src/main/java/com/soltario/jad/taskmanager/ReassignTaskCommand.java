package com.soltario.jad.taskmanager;

/**
 * Request command of reassignTask: the task id and the agent to reassign it to.
 */
public class ReassignTaskCommand {

	private String taskId;
	private String agentName;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getAgentName() {
		return agentName;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}
}
