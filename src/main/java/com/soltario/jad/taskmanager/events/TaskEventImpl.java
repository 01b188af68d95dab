/*
 * Adapts one AgentTask to both the added and due event views. Every getter and addAttachedData
 * call delegates to the wrapped task, so attached data lands on the task itself. The two-argument
 * form always overrides an existing value.
 */
package com.soltario.jad.taskmanager.events;

import com.soltario.jad.taskmanager.entities.AgentTask;

public class TaskEventImpl implements TaskAddedEvent, TaskDueEvent {
	
	private AgentTask agentTask;
	
	public TaskEventImpl(AgentTask agentTask) {
		super();
		this.agentTask = agentTask;
	}

	public String getAgentName(){
		return agentTask.getAgentName();
	}

	public void addAttachedData(String key, String value, boolean override) {
		agentTask.addAttachedData(key, value, override);
	}

    public void addAttachedData(String key, String value) {
		addAttachedData(key, value, true);
    }

    public String getDescription() {
		return agentTask.getDescription();
	}
	
	public Long getTaskId(){
		return agentTask.getId();
	}
}
