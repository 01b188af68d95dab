package com.soltario.jad.mm.service.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A data source of the Dynamic Views server, known by its key.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Datasource {

	private String key;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
