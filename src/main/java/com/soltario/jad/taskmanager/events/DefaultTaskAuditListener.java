package com.soltario.jad.taskmanager.events;

import com.soltario.jad.taskmanager.entities.AgentTask;

import java.util.Map;

/**
 * Adds the task's schedule (due date, reminder, escalation) to the audit of an added or updated
 * task; a deleted task is audited with the base fields only.
 */
public class DefaultTaskAuditListener implements TaskAuditListener {

	public void auditTaskAdded(AgentTask task, Map<String, String> attDict) {
		addSchedule(task, attDict);
	}

	public void auditTaskUpdated(AgentTask task, Map<String, String> attDict) {
		addSchedule(task, attDict);
	}

	public void auditTaskDeleted(AgentTask task, Map<String, String> attDict) {
	}

	private void addSchedule(AgentTask task, Map<String, String> attDict) {
		attDict.put("dueDate", String.valueOf(task.getDueDate()));
		attDict.put("reminderInMinutes", String.valueOf(task.getReminderInMinutes()));
		attDict.put("escalate", String.valueOf(task.isEscalate()));
	}
}
