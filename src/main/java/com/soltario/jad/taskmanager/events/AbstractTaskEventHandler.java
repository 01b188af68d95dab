/*
 * Base for task event handlers; publishMessage forwards to the task manager, which setTaskManager
 * must set before any publish.
 */
package com.soltario.jad.taskmanager.events;

import com.soltario.jad.taskmanager.TaskManagerHandler;

public abstract class AbstractTaskEventHandler {

	private TaskManagerHandler taskManager;
	
	protected void publishMessage(String key, String agent, Long taskId) 
	{
		taskManager.publishMessage(agent, key, taskId);
	}
	
	public void setTaskManager(TaskManagerHandler taskManager) {
		this.taskManager = taskManager;
	}
	
}
