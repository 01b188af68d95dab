/*
 * Unchecked exception built from either a message or a wrapped cause, so callers need not declare
 * it.
 */
package com.soltario.jad.ht.exceptions;

public class TaskOperationException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public TaskOperationException(Throwable throwable)
	{
		super(throwable);
	}

	public TaskOperationException(String message)
	{
		super(message);
	}

}
