package com.soltario.jad.services.autoText;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of an autotext key set read from the gateway: its key and topic.
 */
public class AutoTextIndex {

	@JsonProperty("Key")
	private String key;
	@JsonProperty("Topic")
	private String topic;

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
}
