/*
 * Endpoint implementation that forwards each SOAP operation to a named target service through the
 * base class invoke, packing the arguments into an object array in the target method's order.
 * Results are only logged, except in getIsProcessNested, which casts the result to String and
 * returns it.
 */
package com.soltario.jad.ws;

import com.soltario.service.beans.Mode;
import com.soltario.ws.WebServiceBaseImpl;
import com.soltario.ws.WebServiceHeader;

import javax.jws.WebService;
import javax.xml.ws.Holder;

/**
 * The endpointInterface ties the published operations to the SoltarioService contract rather than
 * to this class's public methods.
 */
@WebService(serviceName = "SoltarioService", endpointInterface = "com.soltario.jad.ws.SoltarioService")
public class SoltarioServiceImpl extends WebServiceBaseImpl implements
		SoltarioService {
	private final static String THE_RESULT_IS_PREFIX = "The result is =";

	public SoltarioServiceImpl() {
		// The invoke calls reach the methods named in each call through this target service name.
		setTargetServiceName("com.soltario.jad.services.ISoltarioService");
	}

	public void pushMessage(Holder<WebServiceHeader> ws_header,
			String keyword, String json) {
		// Parameter order must match the target method's arguments.
		Object params[] = new Object[] { keyword, json };

		Object result = invoke(Mode.SIMPLE, ws_header, "pushMessage",
				params);
		logger.debug(THE_RESULT_IS_PREFIX + result);

	}

	public void ShowTab(Holder<WebServiceHeader> ws_header, String tabId) {
		Object params[] = new Object[] { tabId };
		Object result = invoke(Mode.SIMPLE, ws_header, "ShowTab", params);
		logger.debug(THE_RESULT_IS_PREFIX + result);

	}

	public void pushString(Holder<WebServiceHeader> ws_header, String keyword,
			String value) {
		Object params[] = new Object[] { keyword, value };

		Object result = invoke(Mode.SIMPLE, ws_header, "pushString", params);
		logger.debug(THE_RESULT_IS_PREFIX + result);

	}

	public String getIsProcessNested(Holder<WebServiceHeader> ws_header,
			int processId) {
		// The int is boxed to an Integer inside the array.
		Object params[] = new Object[] { processId };
		Object result = invoke(Mode.SIMPLE, ws_header, "getIsProcessNested",
				params);
		logger.debug(THE_RESULT_IS_PREFIX + result);
		// A non-String result throws ClassCastException here, while a null result is returned as
		// null.
		return (String) result;
	}

}
