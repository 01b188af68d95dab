/*
 * A ClassNotFoundException subtype carrying a message and an optional cause; as in CTIException,
 * only the message-only constructor also writes the message to the CTI debug log.
 */
package com.soltario.jad.cti.error;

import com.soltario.jad.logging.LogWrapper;

public class NoMethodFoundForStateException extends ClassNotFoundException 
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Constructor
	 * 
	 * @param msg
	 * @param ex
	 */
	public NoMethodFoundForStateException (String msg, Throwable ex)
	{
		super (msg, ex);
	}

	/**
	 * Constructor
	 * 
	 * @param msg
	 */
	public NoMethodFoundForStateException (String msg)
	{
		super (msg);
		LogWrapper.get(LogWrapper.CTI, this).debug(msg);
	}
	
	
}
