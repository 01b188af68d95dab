/*
 * Checked exception for smart pad failures, with a message and an optional cause.
 */
package com.soltario.jad.smartPad.exceptions;

public class SmartPadException extends Exception
{
    private static final long serialVersionUID = 1L;

    public SmartPadException(String msg)
    {
        super(msg);
    }

    public SmartPadException(String msg, Throwable t)
    {
        super(msg, t);
    }

}
