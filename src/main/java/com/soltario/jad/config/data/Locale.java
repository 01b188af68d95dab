package com.soltario.jad.config.data;

/**
 * A locale of a project as the configuration layer hands it out. It holds the same data as the
 * stored {@link com.soltario.jad.entities.Locale}, whose properties it inherits.
 */
public class Locale extends com.soltario.jad.entities.Locale {

	private static final long serialVersionUID = 1L;
}
