/*
 * Plain bean that carries one request's values into the human-task handlers: each field is only
 * stored and returned through its setter and getter pair, with no checks, and toString is the only
 * method that does more.
 */
package com.soltario.jad.ht.web;

/**
 * Request command of the human-task handlers: the task, the credentials the controller sets, and
 * the values each operation needs (comment, delegate, output, paging).
 */
public class TaskOperationCommand {

	private String taskId;
	private String taskName;
	private String username;
	private String passwod;
	private String user;
	private String group;
	private String comment;
	/**
	 * The int fields commentId, start and limit hold 0 when nothing sets them, since that is
	 * Java's default for an int field.
	 */
	private int commentId;
	private String output;
	/**
	 * start and limit are kept as given; nothing here checks that they are non-negative.
	 */
	private int start;
	private int limit;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPasswod() {
		return passwod;
	}

	public void setPasswod(String passwod) {
		this.passwod = passwod;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getCommentId() {
		return commentId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public String getOutput() {
		return output;
	}

	public void setOutput(String output) {
		this.output = output;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	@Override
	public String toString() {
		// The text covers taskId, taskName, username, user, group, commentId, start and limit, and
		// leaves out passwod, comment and output.
		return "TaskOperationCommand [taskId=" + taskId + ", taskName=" + taskName + ", username=" + username + ", user=" + user + ", group=" + group + ", commentId=" + commentId + ", start=" + start + ", limit=" + limit + "]";
	}
}
