/*
 * Two shared string constants naming the standalone and external modes.
 */
package com.soltario.jad.rap.provider;

public class Constants {
	public static final String STANDALONE_MODE = "standalone";
	public static final String EXTERNAL_MODE = "external";
}
