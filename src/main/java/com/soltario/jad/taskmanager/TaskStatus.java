package com.soltario.jad.taskmanager;

/**
 * Status of an agent task. The id is the stored form and the key names the label.
 */
public enum TaskStatus {
	NOT_COMPLETED(0, "application.taskStatus.notCompleted"),
	COMPLETED(1, "application.taskStatus.completed");

	private int id;

	private String stringKey;

	private TaskStatus(int id, String stringKey) {
		this.id = id;
		this.stringKey = stringKey;
	}

	/**
	 * An unknown id falls back to NOT_COMPLETED, so this never returns null.
	 */
	public static TaskStatus valueOf(int id) {
		for (TaskStatus status : values()) {
			if (status.getId() == id) {
				return status;
			}
		}
		return NOT_COMPLETED;
	}

	public int getId() {
		return id;
	}

	public String getStringKey() {
		return stringKey;
	}
}
