/*
 * Unchecked counterpart; SmartPadDAOImpl wraps read failures in it so callers need not declare it.
 */
package com.soltario.jad.smartPad.exceptions;

public class SmartPadRuntimeException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public SmartPadRuntimeException(String msg)
    {
        super(msg);
    }

    public SmartPadRuntimeException(String msg, Throwable t)
    {
        super(msg, t);
    }

}
