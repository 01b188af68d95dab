/*
 * Unchecked exception for a setting that fails validation; its four constructors pass the message
 * and cause straight to RuntimeException.
 */
package com.soltario.jad.configuration.settings;

public class SettingValidationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public SettingValidationException() {
		super();
	}

	public SettingValidationException(String message) {
		super(message);
	}

	public SettingValidationException(Throwable cause) {
		super(cause);
	}

	public SettingValidationException(String message, Throwable cause) {
		super(message, cause);
	}

}
