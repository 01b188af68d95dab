/*
 * Overloaded addTask accepts a BPMTask or an AgentTask and returns a boolean.
 */
package com.soltario.jad.bpm;

import com.soltario.jad.taskmanager.entities.AgentTask;

/*
 * 
 * Manage the BPM layer.
 */
public interface BPMManager {

	public boolean addTask(BPMTask bpmTask);

	public boolean addTask(AgentTask appTask);
}
