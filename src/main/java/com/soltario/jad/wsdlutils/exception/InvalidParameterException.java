/*
 * Checked exception for a rejected parameter; the message prefixes "Invalid Parameter: " and
 * getParameter returns the raw value.
 */
package com.soltario.jad.wsdlutils.exception;

public class InvalidParameterException extends Exception {

	private static final long serialVersionUID = 1L;

	private String parameter;

	public InvalidParameterException(String parameter) {
		super("Invalid Parameter: " + parameter);
		this.parameter = parameter;
	}

	public String getParameter() {
		return this.parameter;
	}
}
