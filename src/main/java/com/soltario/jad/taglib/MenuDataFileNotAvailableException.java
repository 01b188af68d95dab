package com.soltario.jad.taglib;

/**
 * MenuDataFileNotAvailableException
 * Purpose
 * This class represnts when a Navigation menu data file is not available within the navigation menu.
 */

public class MenuDataFileNotAvailableException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare it. Every constructor passes its message and cause
     * straight to RuntimeException.
     */
    private static final long serialVersionUID = 1L;

	/**
     * Constructor 
     */
	public MenuDataFileNotAvailableException() {
		super();
	}

	/**
     * Constructor 
     */
	public MenuDataFileNotAvailableException(String arg0) {
		super(arg0);
	}

	/**
     * Constructor 
     */
	public MenuDataFileNotAvailableException(Throwable arg0) {
		super(arg0);
	}

	/**
     * Constructor 
     */
	public MenuDataFileNotAvailableException(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}

}
