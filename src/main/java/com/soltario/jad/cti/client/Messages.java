package com.soltario.jad.cti.client;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads the client state names and CTI texts from the bundle com/soltario/jad/cti/client/messages.properties.
 */
public class Messages {
	private static final String BUNDLE_NAME = "com.soltario.jad.cti.client.messages";

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	/**
	 * A key missing from the bundle gives the key between exclamation marks, for example "!foo!".
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
