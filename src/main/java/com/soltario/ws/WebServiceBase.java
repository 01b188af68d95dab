package com.soltario.ws;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.xml.ws.Holder;

/**
 * Operations that every web service of this program offers besides its own.
 */
public interface WebServiceBase
{
	/**
	 * Ends the HTTP session that the header names.
	 */
	@WebMethod(operationName = "releaseSession")
	void releaseSession(
			@WebParam(name = "ws_header", header = true, mode = WebParam.Mode.INOUT) Holder<WebServiceHeader> ws_header);
}
