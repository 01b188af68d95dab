package com.soltario.jad.services.autoText;

/**
 * An autotext as returned to the client: its topic, text and key.
 */
public class AutoTextValue {

	private String topic;
	private String value;
	private String key;

	public AutoTextValue(String topic, String value, String key) {
		this.topic = topic;
		this.value = value;
		this.key = key;
	}

	public String getTopic() {
		return topic;
	}

	public String getValue() {
		return value;
	}

	public String getKey() {
		return key;
	}
}
