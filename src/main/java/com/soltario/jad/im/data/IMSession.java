/*
 * Holds one chat session row whose four values are set only by the constructor and come already
 * formatted as strings, such as a start time of 09:05:30 and a length of 01h 02m 05s.
 */
package com.soltario.jad.im.data;

public class IMSession {
	private String initiator;
	private String recipient;
	private String startDate;
	private String length;
	
	
	public IMSession(String initiator, String recipient, String startDate, String length) {
		super();
		this.initiator = initiator;
		this.recipient = recipient;
		this.startDate = startDate;
		this.length = length;
	}
	public String getInitiator() {
		return initiator;
	}
	public String getLength() {
		return length;
	}
	public String getRecipient() {
		return recipient;
	}
	public String getStartDate() {
		return startDate;
	}
}
