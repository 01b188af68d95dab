/*
 * Checked exception through which the DAO and the REST client report naming, data-access and REST
 * failures, with or without a cause.
 */
package com.soltario.jad.mm.service;

public class MashMatrixException extends Exception {
	/**
	 * version id
	 */
	private static final long serialVersionUID = 1L;

	public MashMatrixException(String message) {
		super(message);
	}
	
	public MashMatrixException(String message, Throwable t) {
		super(message, t);
	}

}
