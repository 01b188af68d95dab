/*
 * SOAP web service contract exposing four operations, each taking a service header as an in/out
 * SOAP header so the implementation can read it and hand an updated one back. Three operations
 * return nothing, while getIsProcessNested returns a string for an integer process id. The
 * contract extends the base web service contract, which also supplies the releaseSession call used
 * by the client.
 */
package com.soltario.jad.ws;

import com.soltario.ws.WebServiceBase;
import com.soltario.ws.WebServiceHeader;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.ws.Holder;

/**
 * Clients bind to this namespace and service name in the published WSDL, so changing them changes
 * what existing clients must use.
 */
@WebService(targetNamespace = "http://www.soltario.com", serviceName = "JADWSWS")
public interface SoltarioService extends WebServiceBase {

	/**
	 * Shared name for the header parameter, so every operation exposes the same header element.
	 */
	static final String WS_HEADER = "ws_header";

	/**
	 * 
	 * @param keyword
	 * @param json
	 * @param ws_header
	 */
	@WebMethod(operationName = "pushMessage")
	@WebResult(name = "pushMessageRes")
	void pushMessage(
			@WebParam(name = WS_HEADER, header = true, mode = WebParam.Mode.INOUT) Holder<WebServiceHeader> ws_header,
			@WebParam(name = "keyword") String keyword,
			@WebParam(name = "json") String json);

	/**
	 * 
	 * @param tabId
	 * @param ws_header
	 */
	@WebMethod(operationName = "ShowTab")
	@WebResult(name = "ShowTabRes")
	void ShowTab(
			@WebParam(name = WS_HEADER, header = true, mode = WebParam.Mode.INOUT) Holder<WebServiceHeader> ws_header,
			@WebParam(name = "tabId") String tabId);

	/**
	 * 
	 * @param keyword
	 * @param value
	 * @param ws_header
	 */
	@WebMethod(operationName = "pushString")
	@WebResult(name = "pushStringRes")
	void pushString(
			@WebParam(name = WS_HEADER, header = true, mode = WebParam.Mode.INOUT) Holder<WebServiceHeader> ws_header,
			@WebParam(name = "keyword") String keyword,
			@WebParam(name = "value") String value);

	/**
	 * 
	 * @param processId
	 * @param ws_header
	 * @return returns String
	 */
	@WebMethod(operationName = "getIsProcessNested")
	@WebResult(name = "getIsProcessNestedRes")
	String getIsProcessNested(
			@WebParam(name = WS_HEADER, header = true, mode = WebParam.Mode.INOUT) Holder<WebServiceHeader> ws_header,
			@WebParam(name = "processId") int processId);

}
