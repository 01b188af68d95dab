/*
 * Maps each menu error to the code string that is passed to LogWrapper.error.
 */
package com.soltario.jad.menus;

public enum MenusErrors {
	SETTING_ERR1("MN10001"),
	SETTING_ERR2("MN10002"),
	/**
	 * SETTING_ERR3 and SETTING_ERR4 mark JSON writing and menu building failures in MenusManager.
	 */
	SETTING_ERR3("MN10003"),
	SETTING_ERR4("MN10004");
	
	private final String errorCode;

	private MenusErrors(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
