/*
 * Holds shared string keys for message properties, and the names of the contact-list groups that
 * users are sorted into.
 */
package com.soltario.jad.im.common;

public class Constants {
	public static final String SYSTEM_MESSAGE_SUBJECT = "SYSTEM_MESSAGE_SUBJECT";
	public static final String MESSAGE_SENDER = "MESSAGE_SENDER";
	
	public static final String SUPERVISORS = "Supervisors";
	public static final String AGENTS = "Agents";
	public static final String FAVORITES = "Favorites";
	public static final String EXPERTS = "experts";
	public static final String PEERS = "peers";
}
