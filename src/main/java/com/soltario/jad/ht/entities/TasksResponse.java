package com.soltario.jad.ht.entities;

import java.util.List;

/**
 * One page of human tasks and the total number of tasks the query matched.
 */
public class TasksResponse {

	private List<Task> taskList;
	private int taskTotalCount;

	public List<Task> getTaskList() {
		return taskList;
	}

	public void setTaskList(List<Task> taskList) {
		this.taskList = taskList;
	}

	public int getTaskTotalCount() {
		return taskTotalCount;
	}

	public void setTaskTotalCount(int taskTotalCount) {
		this.taskTotalCount = taskTotalCount;
	}
}
