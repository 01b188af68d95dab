package com.soltario.jad.services.templates;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The templates XML read from the gateway.
 */
public class TemplateResponse {

	@JsonProperty("GetTemplatesResult")
	private String xml;

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}
}
