package com.soltario.jad.configuration.settings;

/**
 * Thrown by {@link SettingsProvider} when a setting cannot be provided: the bean is not configured
 * or no stored setting matches.
 */
public class SettingsException extends Exception {

	private static final long serialVersionUID = 1L;

	public SettingsException(String message) {
		super(message);
	}
}
