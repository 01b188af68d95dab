/*
 * Callback contract for being told that a task has become due.
 */
package com.soltario.jad.taskmanager.events;

public interface TaskBecameDueListener {

	public void onTaskBecameDue(TaskDueEvent task);
	
}
