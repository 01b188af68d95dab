package com.soltario.jad.services.autoText;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The text of one autotext read from the gateway.
 */
public class DataItemResult {

	@JsonProperty("GetDataItemResult")
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
