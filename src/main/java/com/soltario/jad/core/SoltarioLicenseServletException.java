package com.soltario.jad.core;

import javax.servlet.ServletException;

/**
 * Thrown when the licence check refuses the request or the login.
 */
public class SoltarioLicenseServletException extends ServletException {

	private static final long serialVersionUID = 1L;

	public SoltarioLicenseServletException() {
		super("No licence for this product");
	}
}
