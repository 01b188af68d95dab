/*
 * Names the fields of a chat message; each constant carries a field name string equal to its own
 * name.
 */
package com.soltario.jad.cti.sm.media.chat;

public enum ChatMessageFields {
	Author("Author"),
	Message("Message"),
	MimeType("MimeType"),
	Type("Type"),
	Time("Time"),
	MessageId("MessageId"),
	Direction("Direction");
	
	private String field;

	ChatMessageFields(String field) {
		this.field = field;
	}
	
	public String getField() {
		return field;
	}
}
