/*
 * Scheduled job that sends a TASK_REMINDER message to the task's agent, then calls
 * afterTaskReminder with the same id.
 */
package com.soltario.jad.taskmanager.runnables;

import com.soltario.jad.scheduling.quartz.AbstractWorkspaceJob;
import com.soltario.jad.taskmanager.TaskManagerHandler;
import com.soltario.jad.taskmanager.entities.AgentTask;

/**
 * The class implements re-sending agent task reminder
 * 
 */
public class TaskReminderTimerListener extends AbstractWorkspaceJob implements TaskTimerListener {

	public void run() {
		Long id = (Long) jobExecutionContext.getMergedJobDataMap().get(AGENT_TASK);
		
		TaskManagerHandler taskManager = (TaskManagerHandler) applicationContext.getBean(TASK_MANAGER);
		AgentTask task = taskManager.loadAgentTask(id);
		// The task is loaded only for its agent name; the message carries the id taken from job
		// data.
		taskManager.publishMessage(task.getAgentName(), "TASK_REMINDER", id);
		taskManager.afterTaskReminder(id);
	}

}
