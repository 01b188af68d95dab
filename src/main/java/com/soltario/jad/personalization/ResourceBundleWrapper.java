package com.soltario.jad.personalization;

import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Gives the UI_Texts resource bundle of a locale given as text ("fr", "en_US", ...). A locale with
 * no bundle of its own falls back to the default locale "en", and from there to the base bundle;
 * a language-only bundle serves its regions.
 */
public class ResourceBundleWrapper {

	public static final String BUNDLE_BASENAME = "UI_Texts";

	public static final String DEFAULT_LOCALE = "en";

	private static final ResourceBundleWrapper INSTANCE = new ResourceBundleWrapper();

	/**
	 * Falls back to the default locale instead of the JVM's, so the answer does not depend on the
	 * machine.
	 */
	private static final ResourceBundle.Control CONTROL = new ResourceBundle.Control() {
		@Override
		public Locale getFallbackLocale(String baseName, Locale locale) {
			Locale defaultLocale = new Locale(DEFAULT_LOCALE);
			return locale.equals(defaultLocale) ? null : defaultLocale;
		}

		@Override
		public java.util.List<String> getFormats(String baseName) {
			return Arrays.asList("java.properties");
		}
	};

	private ResourceBundleWrapper() {
	}

	public static ResourceBundleWrapper getInstance() {
		return INSTANCE;
	}

	/**
	 * The bundle for the locale; throws MissingResourceException when neither it nor the default
	 * exists. Bundles are cached by ResourceBundle.
	 */
	public ResourceBundle getResourceBundle(String localeStr) {
		return ResourceBundle.getBundle(BUNDLE_BASENAME, createLocale(localeStr), CONTROL);
	}

	/**
	 * Splits on underscores: language, country, and the rest as the variant, so "es_ES_Traditional"
	 * gives es, ES and "Traditional".
	 */
	private static Locale createLocale(String localeStr) {
		String[] parts = localeStr.split("_", 3);
		if (parts.length == 1) {
			return new Locale(parts[0]);
		}
		if (parts.length == 2) {
			return new Locale(parts[0], parts[1]);
		}
		return new Locale(parts[0], parts[1], parts[2]);
	}
}
