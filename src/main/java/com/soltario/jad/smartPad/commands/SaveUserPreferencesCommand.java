package com.soltario.jad.smartPad.commands;

/**
 * Request command of saveUserPreferences: the preferences as JSON text.
 */
public class SaveUserPreferencesCommand {

	private String userPreferences;

	public String getUserPreferences() {
		return userPreferences;
	}

	public void setUserPreferences(String userPreferences) {
		this.userPreferences = userPreferences;
	}
}
