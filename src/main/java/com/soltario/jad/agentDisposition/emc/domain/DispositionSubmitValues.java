/*
 * Plain bean with a getter and setter for each field, so a JSON mapper can fill it by property
 * name; it holds no logic and checks no field, so any of them may be null.
 */
package com.soltario.jad.agentDisposition.emc.domain;

import java.util.Date;

/**
 * One disposition (work code) to store in the EMC database, read from the JSON body of
 * /disposition/submit and passed to the StoreWorkCode procedure.
 */
public class DispositionSubmitValues {

	private String interactionId;
	/**
	 * The getter and setter pass this same Date instance in and out, so a caller that changes the
	 * returned Date changes this value too.
	 */
	private Date date;
	private String key;
	private String topic;
	private String value;
	private String agentId;

	public String getInteractionId() {
		return interactionId;
	}

	public void setInteractionId(String interactionId) {
		this.interactionId = interactionId;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getAgentId() {
		return agentId;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	@Override
	public String toString() {
		// Prints every field, including agentId and value, in declaration order.
		return "DispositionSubmitValues [interactionId=" + interactionId + ", date=" + date + ", key=" + key + ", topic=" + topic + ", value=" + value + ", agentId=" + agentId + "]";
	}
}
