/*
 * Groups BPM task constants: string keys naming task fields, and an enum that pairs each BPM error
 * with its code string.
 */
package com.soltario.jad.bpm;

public class BPMTaskConstant {
	
	/**
	 * Keys for task data maps; for example, the task title is stored under "title".
	 */
	public static class TaskDataKeys {
		
		// Task fields
		public static String TITLE = "title";
		public static String CREATION_DATE = "creationDate";
		public static String CRETAOR = "creator";
		public static String ASSIGNEE_ROLE = "assigneeRoleOrGroup";
		public static String ASSIGNEE_USER = "assigneeUser";
		public static String STATUS = "status";
		public static String EXPIRATION_DATE = "expirationDate";
		public static String DURATION = "duration";
		public static String PRIORITY = "priority";
		
		
	}
	
	
	/**
	 * Each constant carries a fixed code returned by getErrorCode; TASK_DATE_PARSE_ERR returns
	 * "BPM11000".
	 */
	public static enum BPMErrors {
		
		// Task date parse error
		TASK_DATE_PARSE_ERR("BPM11000");
		
		
		private final String errorCode;
		
		private BPMErrors(String errorCode) {
			this.errorCode = errorCode;
		}
		
		public String getErrorCode() {
			return errorCode;
		}
		
		
	}
}
