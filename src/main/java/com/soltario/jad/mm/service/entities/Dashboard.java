package com.soltario.jad.mm.service.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A dashboard of the Dynamic Views server, known by its key.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Dashboard {

	private String key;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
