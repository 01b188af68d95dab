package com.soltario.jad.taskmanager.runnables;

/**
 * Constants for task timer class
 * 
 */
public interface TaskTimerListener {
	
	public static final String TASK_MANAGER = "taskManager";
	/**
	 * Job data key under which the task id is stored as a Long.
	 */
	public static final String AGENT_TASK = "agentTask";
	
}
