/*
 * Reacts to a due task by publishing TASK_BECAME_DUE to the task's agent, keyed by task id.
 */
package com.soltario.jad.taskmanager.events;

public class TaskBecameDueHandler extends AbstractTaskEventHandler implements TaskBecameDueListener {

	public void onTaskBecameDue(TaskDueEvent event) {
		publishMessage("TASK_BECAME_DUE", event.getAgentName(), event.getTaskId());
	}

}
