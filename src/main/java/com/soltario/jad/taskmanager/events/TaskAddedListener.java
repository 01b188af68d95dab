/*
 * Callback contract for code notified when a task is added.
 */
package com.soltario.jad.taskmanager.events;

public interface TaskAddedListener {

	public void onTaskAdded(TaskAddedEvent event);
	
}
