/*
 * Implements matches by checking that the whole value fits the pattern a subclass returns; a null
 * value throws.
 */
package com.soltario.jad.matchers.interfaces;

public abstract class RegexMatcher implements Matcher {

	@Override
	public boolean matches(String value) {
		return value.matches(getRegExpression());
	}

	public abstract String getRegExpression();

}
