/*
 * Parses a string as an int, returning the supplied default when parsing fails.
 */
package com.soltario.jad.messaging.web;

public class Utils {

	public static int strToInt(String strValue, int defautValue) {
		try {
			return Integer.parseInt(strValue);
		}
		catch (NumberFormatException nfe) {
			return defautValue;
		}
	}

}
