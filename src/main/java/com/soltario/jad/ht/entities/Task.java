/*
 * Serializable bean of one human task for listing. Every field except the potential owners list is
 * a plain value set through its setter. The list can only grow, through addPotentialOwner.
 */
package com.soltario.jad.ht.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A human task as shown in the inbox: its ids and names, state, owner and the groups that may
 * claim it.
 */
public class Task implements Serializable {

	private static final long serialVersionUID = 1L;

	private String taskId;
	private String taskName;
	private String name;
	private String subject;
	private String status;
	/**
	 * Priority is kept as a string, not a number.
	 */
	private String priority;
	private String owner;
	private Date created;
	/**
	 * Created empty along with the task and never replaced, since there is no setter.
	 */
	private List<String> potentialOwners = new ArrayList<String>();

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public Date getCreated() {
		return created;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	/**
	 * The group names that may claim the task; empty, never null.
	 */
	public List<String> getPotentialOwners() {
		// Returns the live list itself, so callers that add to it or clear it change the task.
		return potentialOwners;
	}

	/**
	 * Appends without checking, so duplicates and null names are kept in insertion order.
	 */
	public void addPotentialOwner(String potentialOwner) {
		potentialOwners.add(potentialOwner);
	}
}
