/*
 * A task event that also exposes the id of its task.
 */
package com.soltario.jad.taskmanager.events;

public interface TaskDueEvent extends TaskEvent {
	public Long getTaskId();
}
