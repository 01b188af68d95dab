/*
 * Holds one chat message as a plain Serializable bean with no validation; every field starts null
 * and changes only through its setter.
 */
package com.soltario.jad.cti.sm.media.chat;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One message of a chat, with the fields of ChatMessageFields. Pushed to the browser as JSON under
 * the same field names (Author, Message, MimeType, Type, Time, MessageId, Direction).
 */
public class ChatMessage implements Serializable {

	/**
	 * Changing this value makes instances serialized with the current value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String author;
	private String message;
	private String mimeType;
	private MessageTypes type;
	/**
	 * Kept as the text it was given; no time format is checked or parsed.
	 */
	private String time;
	private String messageId;
	private ChatMessageDirection direction;

	/**
	 * Jackson pairs this getter with setAuthor by property name, so the renamed key Author applies
	 * when reading JSON as well as writing it.
	 */
	@JsonProperty("Author")
	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	@JsonProperty("Message")
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@JsonProperty("MimeType")
	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	@JsonProperty("Type")
	public MessageTypes getType() {
		return type;
	}

	public void setType(MessageTypes type) {
		this.type = type;
	}

	@JsonProperty("Time")
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@JsonProperty("MessageId")
	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	@JsonProperty("Direction")
	public ChatMessageDirection getDirection() {
		return direction;
	}

	public void setDirection(ChatMessageDirection direction) {
		this.direction = direction;
	}
}
