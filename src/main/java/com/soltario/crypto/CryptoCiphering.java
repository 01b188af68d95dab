package com.soltario.crypto;

/**
 * Deciphers the values (passwords) that the settings and the user store keep enciphered.
 * com.soltario.jad.helpers.Encrypter is the implementation.
 */
public interface CryptoCiphering {

	String decrypt(String value);
}
