/*
 * Scheduled job that reads a task id from the merged job data, loads that task through the
 * taskManager bean in the application context, and asks the manager to escalate it.
 */
package com.soltario.jad.taskmanager.runnables;

import com.soltario.jad.scheduling.quartz.AbstractWorkspaceJob;
import com.soltario.jad.taskmanager.TaskManagerHandler;
import com.soltario.jad.taskmanager.entities.AgentTask;

/**
 * The class implements execution escalation of specified task 
 * 
 */
public class TaskEscalateTimerListener extends AbstractWorkspaceJob implements TaskTimerListener {
	
	public void run() {
		Long id = (Long) jobExecutionContext.getMergedJobDataMap().get(AGENT_TASK);
		
		TaskManagerHandler taskManager = (TaskManagerHandler) applicationContext.getBean(TASK_MANAGER);
		AgentTask task = taskManager.loadAgentTask(id);
		taskManager.escalate(task);
	}

}
