/*
 * Looks up UI_Texts through ScriptPersonalization and ResourceBundleWrapper with keys kept for the
 * test: fr and fr_CA both give the French text, a key present only in the default bundle gives
 * that text, an unknown key comes back as itself, and de, with no bundle of its own, gets a bundle
 * whose language is English.
 */
package com.soltario.jad.personalization;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import SYSTEM.global.ScriptPersonalization;

/** UI_Texts lookup in the agent's locale, falling back to the default locale and then to the key. */
public class ResourceBundleWrapperTest {

	@Test
	public void textIsFoundInTheAgentsLocale() {
		assertEquals("Bonjour", ScriptPersonalization.getLocalizationValueAccordingTOLocale("test.greeting", "fr"));
		assertEquals("Bonjour", ScriptPersonalization.getLocalizationValueAccordingTOLocale("test.greeting", "fr_CA"));
	}

	@Test
	public void missingTextFallsBackToTheDefaultLocaleThenToTheKey() {
		assertEquals("Only in English", ScriptPersonalization.getLocalizationValueAccordingTOLocale("test.onlyDefault", "fr"));
		// Neither bundle holds this key, so the key itself is the answer.
		assertEquals("test.nowhere", ScriptPersonalization.getLocalizationValueAccordingTOLocale("test.nowhere", "fr"));
	}

	@Test
	public void localeWithoutBundleGetsTheDefaultBundle() {
		// The bundle returned for de reports the language en.
		assertEquals("en", ResourceBundleWrapper.getInstance().getResourceBundle("de").getLocale().getLanguage());
	}
}
