/*
 * Minimal view of a task event: its description and agent name.
 */
package com.soltario.jad.taskmanager.events;

public interface TaskEvent {
	public String getDescription();
	public String getAgentName();
}
