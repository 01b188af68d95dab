/*
 * Lists the notification event names, each carrying an identical string that getString returns.
 */
package com.soltario.jad;

/**
 * Names of notification events.
 */
public enum NotificationEvent {

	LOGIN("LOGIN"),
	LOAD_INBOUND_SCRIPT("LOAD_INBOUND_SCRIPT"),
	LOAD_OUTBOUND_SCRIPT("LOAD_OUTBOUND_SCRIPT");
	
	private String value;

	private NotificationEvent(String value){
		this.value = value;
	}
	
	public String getString() {
		return value;
	}
		
}
