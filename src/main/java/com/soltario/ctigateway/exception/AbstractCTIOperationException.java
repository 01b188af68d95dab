package com.soltario.ctigateway.exception;

/**
 * Base of the exceptions a CTI operation of the gateway throws; it carries the gateway's error type
 * and error code (both null when only a message is given).
 */
public abstract class AbstractCTIOperationException extends Exception
{
	private static final long serialVersionUID = 1L;

	private String errorType;
	private String errorCode;

	public AbstractCTIOperationException(String msg)
	{
		super(msg);
	}

	public AbstractCTIOperationException(String msg, String errorType, String errorCode)
	{
		super(msg);
		this.errorType = errorType;
		this.errorCode = errorCode;
	}

	public String getErrorType()
	{
		return errorType;
	}

	public String getErrorCode()
	{
		return errorCode;
	}
}
