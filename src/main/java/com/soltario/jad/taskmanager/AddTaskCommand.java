/*
 * Request command for adding a task. agentTask carries the task as JSON text, and taskData carries
 * an optional JSON object of string pairs; the controller's addTaskToAgent parses both.
 */
package com.soltario.jad.taskmanager;

public class AddTaskCommand extends AgentTimeZoneRelatedCommand {

    private String agentTask;
    private String taskData;

    public String getAgentTask() {
        return agentTask;
    }

    public void setAgentTask(String agentTask) {
        this.agentTask = agentTask;
    }

    public String getTaskData() {
        return taskData;
    }

    public void setTaskData(String taskData) {
        this.taskData = taskData;
    }
}
