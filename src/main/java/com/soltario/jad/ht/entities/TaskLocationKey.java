/*
 * Value key of a project id and a task name. Equality requires both to match, with null matching
 * only null. hashCode is derived from the same two fields, so equal keys always share a hash.
 */
package com.soltario.jad.ht.entities;

import java.io.Serializable;

/**
 * Composite key of {@link TaskLocation}: project and task name.
 */
public class TaskLocationKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String projectId;
	private String taskName;

	public TaskLocationKey() {
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof TaskLocationKey))
			return false;
		TaskLocationKey other = (TaskLocationKey) obj;
		return eq(projectId, other.projectId) && eq(taskName, other.taskName);
	}

	@Override
	public int hashCode() {
		int result = 1;
		// Project "p" (hash 112) with no task name gives 31+112=143, then 31*143=4433.
		result = 31 * result + (projectId == null ? 0 : projectId.hashCode());
		result = 31 * result + (taskName == null ? 0 : taskName.hashCode());
		return result;
	}

	private static boolean eq(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
