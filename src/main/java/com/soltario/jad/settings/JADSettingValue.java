package com.soltario.jad.settings;

/**
 * Value part of one CTI_SETTINGS row as read by JFAPDataBaseAccess: the setting value and its
 * comments.
 */
public class JADSettingValue {

	private final String value;

	private final String comments;

	public JADSettingValue(String value, String comments) {
		this.value = value;
		this.comments = comments;
	}

	public String getValue() {
		return value;
	}

	public String getComments() {
		return comments;
	}
}
