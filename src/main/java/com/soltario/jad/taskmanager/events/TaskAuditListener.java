/*
 * Audit callbacks for task addition, update and deletion, each receiving the affected task and a
 * string-to-string map.
 */
package com.soltario.jad.taskmanager.events;

import com.soltario.jad.taskmanager.entities.AgentTask;

import java.util.Map;

public interface TaskAuditListener {
	public void auditTaskAdded(AgentTask task, Map<String, String> attDict);
	public void auditTaskUpdated(AgentTask task, Map<String, String> attDict);
	public void auditTaskDeleted(AgentTask task, Map<String, String> attDict);
}
