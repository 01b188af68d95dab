/*
 * Carries the success flag and gateway text of an upload and renders them as the string
 * FileController sends back to the client.
 */
package com.soltario.jad.services.fileupload;

/**
 * A simple holder for the JSON result of the FileUpload service
 *
 */
public class FileUploadResult
{
	private boolean success;
	private String serviceResponse;
	
	public boolean isSuccess()
	{
		return success;
	}

	public void setSuccess(boolean success)
	{
		this.success = success;
	}

	public FileUploadResult(boolean success)
	{
		super();
		this.success = success;
	}

	@Override
	public String toString()
	{
		// The output uses unquoted keys and single quotes rather than strict JSON; backslashes are
		// escaped before single quotes, and a null response prints as 'null'.
		return "{success:" + success + ", serviceResponse:'" + String.valueOf(serviceResponse).replace("\\", "\\\\").replace("'", "\\'") + "'}";
		
	}

	public String getServiceResponse()
	{
		return serviceResponse;
	}

	public void setServiceResponse(String serviceResponse)
	{
		this.serviceResponse = serviceResponse;
	}

	
}
