/*
 * Checks that a value enciphered under the key in the key property reads back as plain text under
 * that same key. Decrypting after the property has changed to another key throws
 * IllegalArgumentException. Each test sets its own random key, and the property is cleared after
 * each one.
 */
package com.soltario.jad.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.security.SecureRandom;
import java.util.Base64;

import org.junit.After;
import org.junit.Test;

/** Settings hold passwords enciphered with the installation's key, and are read back in plain. */
public class EncrypterTest {

	@After
	public void forgetKey() {
		System.clearProperty(Encrypter.KEY_PROPERTY);
	}

	/**
	 * Sixteen random bytes (128 bits), encoded in Base64, the form in which the key property is
	 * set here.
	 */
	private static String newKey() {
		byte[] key = new byte[16];
		new SecureRandom().nextBytes(key);
		return Base64.getEncoder().encodeToString(key);
	}

	@Test
	public void decryptsWhatWasEncipheredWithTheSameKey() {
		System.setProperty(Encrypter.KEY_PROPERTY, newKey());
		String stored = Encrypter.getInstance().encrypt("CTI-secret");

		assertFalse(stored.contains("CTI-secret"));
		assertEquals("CTI-secret", Encrypter.getInstance().decrypt(stored));
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesAValueEncipheredWithAnotherKey() {
		System.setProperty(Encrypter.KEY_PROPERTY, newKey());
		String stored = Encrypter.getInstance().encrypt("CTI-secret");
		// getInstance is called again after the change, and the expected exception shows that
		// decrypt then uses the new key.
		System.setProperty(Encrypter.KEY_PROPERTY, newKey());

		Encrypter.getInstance().decrypt(stored);
	}
}
