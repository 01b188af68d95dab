package com.soltario.jad.cti.sm.media.notes;

import java.io.Serializable;

/**
 * The agent's notes on a media work item (id, key, topic and the text as data), kept on the item's
 * data object until NotesService saves them to the gateway.
 */
public class NotesData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String key;
	private String topic;
	private String data;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
