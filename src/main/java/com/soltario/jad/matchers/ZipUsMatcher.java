/*
 * Accepts a US ZIP code, five digits with an optional hyphen and four more, by giving RegexMatcher
 * its pattern.
 */
package com.soltario.jad.matchers;

import com.soltario.jad.matchers.interfaces.Matcher;
import com.soltario.jad.matchers.interfaces.RegexMatcher;

public class ZipUsMatcher extends RegexMatcher implements Matcher {
	private static final long serialVersionUID = 1L;
	/**
	 * Matches "12345" and "12345-6789"; rejects "1234" and "12345-67".
	 */
	public static final String ZIP_US_EXPRESSION = "^\\d{5}(-\\d{4})?$";

	@Override
	public String getRegExpression() {
		return ZIP_US_EXPRESSION;
	}
}
