/*
 * Lists completion outcomes with numeric status codes, looks one up by name ignoring case, and
 * renders all names as a JSON-like string.
 */
package com.soltario.jad.cti.sm.media;

public enum CompletionStatus {
	InvalidStatus(-1),
	Incomplete(0),
	Successful(1),
	AvailableForRetry(2),
	NotAvailableForRetry(3),
	Failed(4),
	ContactDenied(5),
	RestrictedQueue(6),
	NotUnderstood (8),
	CommunicationLoop(9),
	Disconnected(10),
	WaitingForRE(11),
	BadAddress(12);
	
	private int status;
	
	CompletionStatus(int status) {
		this.status=status;
	}

	/**
	 * Matches on the constant name ignoring case, so "successful" gives Successful; an unknown or
	 * null name returns null.
	 */
	public static CompletionStatus getCompletionStatus(String status) {
		CompletionStatus[] statuses = CompletionStatus.values();
		for (int i=0; i<statuses.length; i++)
			if (statuses[i].name().equalsIgnoreCase(status))
				return statuses[i];
		return null;
	}

	public int getStatus() {
		return status;
	}
	
	public static String getStatusesAsJson() {
		StringBuffer buffer = new StringBuffer("{");
		CompletionStatus[] statuses = CompletionStatus.values();
		
		for (int i=0; i<statuses.length; i++) {
			buffer.append(""+statuses[i].name()+":'"+statuses[i].name()+"',");
		}
		
		// The loop leaves a trailing comma, which is dropped before the closing brace.
		buffer.deleteCharAt(buffer.length()-1);
		buffer.append("}");
		return buffer.toString();
	}
}
