package com.soltario.jad.mm.servlet.response;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * 
 * Defines methods for writing response in JSON format.
 * 
 *
 */

public interface JSONReponseGenerator {

	
	/**
	 * These are the JSON keys. Results are wrapped as {"results": ...}, and errors carry
	 * errorCode, message, status and error.
	 */
	public static final String RESULTS = "results";
	public static final String ERROR_CODE = "errorCode";
	public static final String MESSAGE = "message";
	public static final String STATUS = "status";
	public static final String ERORR = "error";
	
	/**
     * Generates the response in JSON format
     * 
     * @param toJSON
     * @param resp
     * @throws IOException
     */
    void writeResponse(Object toJSON, HttpServletResponse resp) throws IOException;
    
    /**
     * Generates an error response in JSON format
     * @param errorCode
     * @param status
     * @param resp
     * @throws IOException
     */
    void writeErrorResponse(String errorCode, String message, String status, boolean error, HttpServletResponse resp) throws IOException;
    
    /**
     * Generates an success response in JSON format
     * @param message
     * @param resp
     * @throws IOException
     */
    void writeSuccessResponse(String message,HttpServletResponse resp) throws IOException;
}
