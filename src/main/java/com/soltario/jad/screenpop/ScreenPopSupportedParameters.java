package com.soltario.jad.screenpop;

/**
 * Contains the different parameters for the supported media channels.
 */
public enum ScreenPopSupportedParameters {
	/**
	 * Each value is the literal placeholder searched for in the URL. It is also used as a
	 * replaceAll pattern, so it must stay free of regex metacharacters.
	 */
	CALLER_NAME("CallerNameValue"),
	CALLER_NUMBER("CallerNumberValue"),
	PROMPTED_DIGITS("PromptedDigitsValue"),
	UUI("UUIValue"),
	EMAIL("EmailValue"),
	DATE_TIME("DateTimeValue");

	private String param;
	private ScreenPopSupportedParameters(String param) {
		this.param = param;
	}

	public String value() {
		return param;
	}
}
