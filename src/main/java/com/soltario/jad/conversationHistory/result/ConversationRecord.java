package com.soltario.jad.conversationHistory.result;

import com.fasterxml.jackson.annotation.JsonAnyGetter;

import java.util.Map;

/**
 * One conversation found in the EMC history: the attributes of one result row, keyed by the
 * names of {@link ConversationResultAttributeName}, written to JSON as the record's own
 * properties.
 */
public class ConversationRecord {

	private final Map<String, Object> attributes;

	/**
	 * Holds the given map itself, not a copy.
	 */
	public ConversationRecord(Map<String, Object> attributes) {
		this.attributes = attributes;
	}

	@JsonAnyGetter
	public Map<String, Object> getAttributes() {
		return attributes;
	}
}
