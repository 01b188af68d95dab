/*
 * A CTIException that keeps the error name it was built with, for getErrorName.
 */
package com.soltario.jad.cti.error;

public class StateOperationException extends CTIException {

    protected String errorName;

    static final long serialVersionUID = 105L;

    public StateOperationException(String errorName) {
        // A null name becomes an empty message, which the CTIException constructor then logs,
        // while errorName itself stays null.
        super(errorName != null ? errorName : "");
        this.errorName = errorName;
    }

    public StateOperationException(String errorName, Throwable cause) {
        super(errorName != null ? errorName : "", cause);
        this.errorName = errorName;
    }


    public String getErrorName()
    {
    	return errorName;
    }
}
