package com.soltario.jad.taskmanager;

/**
 * Command for saving an edited task. agentTask holds the task as JSON text, which
 * TaskManagerJsonController.save maps to an AgentTask.
 */
public class SaveTaskCommand extends AgentTimeZoneRelatedCommand {

    private String agentTask;

    public String getAgentTask() {
        return agentTask;
    }

    public void setAgentTask(String agentTask) {
        this.agentTask = agentTask;
    }
}
