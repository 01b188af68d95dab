package com.soltario.jad.helpers;

import com.soltario.crypto.CryptoCiphering;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Enciphers and deciphers the values that settings hold enciphered (passwords), with AES-GCM. An
 * enciphered value is the Base64 form of a random 12-byte IV followed by the ciphertext. The key
 * is not part of the application: it is read from the system property KEY_PROPERTY or else the
 * environment variable KEY_VARIABLE, as the Base64 form of a 16, 24 or 32 byte AES key; without
 * it nothing can be enciphered or deciphered.
 */
public class Encrypter implements CryptoCiphering {

	public static final String KEY_PROPERTY = "jad.settings.key";
	public static final String KEY_VARIABLE = "JAD_SETTINGS_KEY";

	private static final String TRANSFORMATION = "AES/GCM/NoPadding";
	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;

	private static final Encrypter INSTANCE = new Encrypter();

	private final SecureRandom random = new SecureRandom();

	public static Encrypter getInstance() {
		return INSTANCE;
	}

	public String encrypt(String value) {
		try {
			byte[] iv = new byte[IV_LENGTH];
			random.nextBytes(iv);
			Cipher cipher = cipher(Cipher.ENCRYPT_MODE, iv);
			byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
			byte[] result = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
			System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
			return Base64.getEncoder().encodeToString(result);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("Cannot encipher the value", e);
		}
	}

	/**
	 * @throws IllegalArgumentException when the value is not one this key enciphered
	 */
	@Override
	public String decrypt(String value) {
		byte[] data = Base64.getDecoder().decode(value.trim());
		if (data.length <= IV_LENGTH) {
			throw new IllegalArgumentException("Not an enciphered value");
		}
		try {
			Cipher cipher = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(data, IV_LENGTH));
			return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("The value cannot be deciphered with this key", e);
		}
	}

	private Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, new SecretKeySpec(key(), "AES"), new GCMParameterSpec(TAG_BITS, iv));
		return cipher;
	}

	/**
	 * Read on each use, so a key set after start-up is taken.
	 */
	private static byte[] key() {
		String key = System.getProperty(KEY_PROPERTY);
		if (key == null) {
			key = System.getenv(KEY_VARIABLE);
		}
		if (key == null || key.trim().length() == 0) {
			throw new IllegalStateException("No settings key: set " + KEY_PROPERTY + " or " + KEY_VARIABLE);
		}
		return Base64.getDecoder().decode(key.trim());
	}
}
