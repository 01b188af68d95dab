/*
 * Plain bean of a task comment: numeric id, owning task id, text, author and creation time, all
 * set through setters.
 */
package com.soltario.jad.ht.entities;

import java.io.Serializable;
import java.util.Date;

/**
 * A comment on a human task, as returned to the client.
 */
public class Comment implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An int, so a comment whose id was never set reads as 0.
	 */
	private int commentId;
	private String taskId;
	private String comment;
	private String addedBy;
	private Date created;

	public int getCommentId() {
		return commentId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getAddedBy() {
		return addedBy;
	}

	public void setAddedBy(String addedBy) {
		this.addedBy = addedBy;
	}

	public Date getCreated() {
		return created;
	}

	/**
	 * Keeps the given Date object itself, so changing that object afterwards changes this
	 * comment's time.
	 */
	public void setCreated(Date created) {
		this.created = created;
	}
}
