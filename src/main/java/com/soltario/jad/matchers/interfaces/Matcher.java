/*
 * Declares the serializable yes-or-no test on a string that every matcher implements.
 */
package com.soltario.jad.matchers.interfaces;

import java.io.Serializable;

public interface Matcher extends Serializable {
	public boolean matches(String value);
}
