package com.soltario.jad.reporting.exceptions;

/**
 * Defines a general reporting exception for reporting engine errors.
 * 
 */
public class ReportingException extends Exception{
	
	/**
	 * This exception is checked, unlike ReportingQueryException, so callers of the factory and
	 * providers must handle or declare it.
	 */
	private static final long serialVersionUID = 1L;

	public ReportingException() {
		super();
	}
	
	public ReportingException(String message,Throwable t){
		super(message,t);
	}
	
	public ReportingException(String message){
		super(message);
	}

}
