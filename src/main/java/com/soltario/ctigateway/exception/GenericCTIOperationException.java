/*
 * Exception for a failed CTI operation that passes its message, and optionally an error type and
 * code, up to AbstractCTIOperationException, and also holds a settable handler name string.
 */
package com.soltario.ctigateway.exception;

public class GenericCTIOperationException extends AbstractCTIOperationException {

	private static final long serialVersionUID = 1L;
	
	private String CTIOperationHandler;
	
	

	public String getCTIOperationHandler() {
		return CTIOperationHandler;
	}

	public void setCTIOperationHandler(String cTIOperationHandler) {
		CTIOperationHandler = cTIOperationHandler;
	}

	public GenericCTIOperationException(String msg) {
		super(msg);
	}

	public GenericCTIOperationException(String msg, String errorType, String errorCode){
		super(msg, errorType, errorCode);
	}
}
