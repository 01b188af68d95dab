/*
 * Scheduled job that loads the task whose id is in the merged job data and tells the taskManager
 * bean that it is due.
 */
package com.soltario.jad.taskmanager.runnables;

import com.soltario.jad.scheduling.quartz.AbstractWorkspaceJob;
import com.soltario.jad.taskmanager.TaskManagerHandler;
import com.soltario.jad.taskmanager.entities.AgentTask;

/**
 * The class implements task due change event
 * 
 */
public class TaskDueTimerListener extends AbstractWorkspaceJob implements TaskTimerListener {
	
	public void run() {
		// The id must be stored under AGENT_TASK as a Long, or this cast fails.
		Long id = (Long) jobExecutionContext.getMergedJobDataMap().get(AGENT_TASK);
		
		TaskManagerHandler taskManager = (TaskManagerHandler) applicationContext.getBean(TASK_MANAGER);
		AgentTask task = taskManager.loadAgentTask(id);
		taskManager.notifyOnDueTask(task);
	}

}
