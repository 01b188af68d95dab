package com.soltario.jad.config.data;

/**
 * One setting of a CTI profile: key, value, comments and the active flag ("true" or "false") as
 * stored in CTI_SETTINGS.
 */
public class CTISetting implements java.io.Serializable {

	private String key;

	private String value;

	private String comments;

	private String active;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String isActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}
}
