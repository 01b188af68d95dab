package com.soltario.jad.ws;

import com.soltario.ws.AbstractWebServiceClient;
import com.soltario.ws.WebServiceHeader;

import javax.xml.ws.Holder;

/**
 * Each call gets a SoltarioService proxy from the base client and forwards its arguments unchanged,
 * including the header Holder.
 */
public class SoltarioServiceClient extends AbstractWebServiceClient {

	public void pushMessage(Holder<WebServiceHeader> ws_header, String keyword,
			String json) throws Exception {
		SoltarioService ws = (SoltarioService) this
				.getService(SoltarioServiceImpl.class);
		ws.pushMessage(ws_header, keyword, json);
	}

	public void releaseSession(Holder<WebServiceHeader> ws_header)
			throws Exception {
		SoltarioService ws = (SoltarioService) this
				.getService(SoltarioServiceImpl.class);
		// releaseSession is inherited from the WebServiceBase contract, not declared in
		// SoltarioService.
		ws.releaseSession(ws_header);
	}

	public void pushString(Holder<WebServiceHeader> ws_header, String keyword,
			String value) throws Exception {
		SoltarioService ws = (SoltarioService) this
				.getService(SoltarioServiceImpl.class);
		ws.pushString(ws_header, keyword, value);
	}

	public void ShowTab(Holder<WebServiceHeader> ws_header, String tabId)
			throws Exception {
		SoltarioService ws = (SoltarioService) this
				.getService(SoltarioServiceImpl.class);
		ws.ShowTab(ws_header, tabId);
	}

	public String getIsProcessNested(Holder<WebServiceHeader> ws_header,
			int processId) throws Exception {
		SoltarioService ws = (SoltarioService) this
				.getService(SoltarioServiceImpl.class);
		return ws.getIsProcessNested(ws_header, processId);
	}

}
