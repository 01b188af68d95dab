/*
 * Serializable outcome of a CTI operation, made of a success flag, an error code and message, an
 * untyped info payload and an optional exception name. The no-argument constructor leaves a
 * success with empty code and message. The exception constructor yields a failure with code -1 and
 * the exception's message. The three-argument constructor always records a failure.
 */
package com.soltario.jad.interfaces;

import java.io.Serializable;

public class CTIOperationResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * isError returns the negation of this flag, so isError and isSuccess can never disagree.
     */
    protected boolean success = true;
    protected String errorCode = "";
    protected String errorMessage = "";
    /**
     * An "object" is used to allow "any type of objects" like the original
     * data.
     */
    protected Object info = null;
    protected String operationExceptionName;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Object getInfo() {
        return info;
    }

    public void setInfo(Object info) {
        this.info = info;
    }

    public boolean isError() {
        return !success;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Keeps only the message of e and drops its type, cause and stack. operationExceptionName
     * stays null unless it is set later, and a null e throws NullPointerException.
     */
    public CTIOperationResult(Exception e) {
        success = false;
        errorMessage = e.getMessage();
        errorCode = "-1";
    }

    public CTIOperationResult()
    {
    	
    }
    public CTIOperationResult(boolean success, String errorCode, String errorMessage, Object info) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.info = info;
    }

    public CTIOperationResult(String errorCode, String errorMessage, Object info) {
        this(false, errorCode, errorMessage, info);
    }

    public String getOperationExceptionName() {
        return operationExceptionName;
    }

    public void setOperationExceptionName(String operationExceptionName) {
        this.operationExceptionName = operationExceptionName;
    }
    public void setSuccess(boolean success)
    {
    	this.success=success;
    }

	/**
	 * @param errorCode the errorCode to set
	 */
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * @param errorMessage the errorMessage to set
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

    
}
