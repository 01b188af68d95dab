/*
 * Empty serializable base type with a fixed serialVersionUID of 2.
 */
package com.soltario.jad.helpers;

import java.io.Serializable;

@SuppressWarnings("serial")
public class SerializableObject implements Serializable
{
	public static final long serialVersionUID = 2L;
}
