package com.soltario.jad.bpm;

import com.soltario.jad.bpm.BPMTaskConstant.TaskDataKeys;
import com.soltario.jad.taskmanager.entities.AgentTask;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A task handed to the BPM layer: its fields (BPMTaskConstant.TaskDataKeys) as strings, taken from
 * the caller's map or from an agent's task; they are also its audit parameters.
 */
public class DefaultBPMTask implements BPMTask {

	private final Map<String, String> data = new LinkedHashMap<String, String>();

	public Map<String, String> getBPMAuditParams() {
		return data;
	}

	public void convertBPMTask(HashMap<String, String> tofier) {
		data.putAll(tofier);
	}

	public void convertBPMTask(AgentTask tofier) {
		put(TaskDataKeys.TITLE, tofier.getDescription());
		put(TaskDataKeys.ASSIGNEE_USER, tofier.getAgentName());
		put(TaskDataKeys.CREATION_DATE, tofier.getCreationDate());
		put(TaskDataKeys.EXPIRATION_DATE, tofier.getDueDate());
		put(TaskDataKeys.STATUS, tofier.getStatus());
	}

	private void put(String key, Object value) {
		if (value != null) {
			data.put(key, String.valueOf(value));
		}
	}
}
