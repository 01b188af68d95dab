/*
 * Checked exception for a failed task reassignment, built from a message or a cause.
 */
package com.soltario.jad.taskmanager.exceptions;

public class TaskReassignmentException extends Exception{

	private static final long serialVersionUID = 1L;

	public TaskReassignmentException(String msg) {
		super(msg);
	}
	
	public TaskReassignmentException(Exception e) {
		super(e);
	}
	
}
