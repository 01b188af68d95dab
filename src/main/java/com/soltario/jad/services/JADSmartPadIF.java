/*
 * Single lookup returning a string value for a string ID, allowed to throw any exception.
 */
package com.soltario.jad.services;

public interface JADSmartPadIF {
	public String getSmartPadValue(String id) throws Exception;
}
