/*
 * Checked exception for CTI failures; only the message-only constructor also writes the message to
 * the CTI debug log.
 */
package com.soltario.jad.cti.error;

import com.soltario.jad.logging.LogWrapper;

public class CTIException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Constructor
	 * 
	 * @param msg
	 * @param ex
	 */
	public CTIException (String msg, Throwable ex)
	{
		super (msg, ex);
	}

	/**
	 * Constructor
	 * 
	 * @param msg
	 */
	public CTIException (String msg)
	{
		super (msg);
		LogWrapper.get(LogWrapper.CTI, this).debug(msg);
	}

}
