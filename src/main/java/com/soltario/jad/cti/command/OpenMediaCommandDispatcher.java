/*
 * Sends open-media requests (set media status, accept, mark done) through the inherited
 * invokeOperation, each as a string map that carries the conversation id from sessionInformation.
 * init reaches the Spring web application context through the session's servlet context and takes
 * the ctiEventHandler bean from it, so sessionInformation must be set before init is called.
 */
package com.soltario.jad.cti.command;

import com.soltario.jad.services.interfaces.cti.gateway.ICTIEventCBHandler;
import com.soltario.jad.services.interfaces.cti.gateway.ICTIGatewayServices;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class OpenMediaCommandDispatcher extends AbstractCTICommandDispatcher implements IOpenMediaCommandDispatcher {

	private static final long serialVersionUID = 1L;
	protected transient ICTIGatewayServices gatewayService;

	@Override
	public ICTIGatewayServices getGatewayService() {
		return gatewayService;
	}
	
	@Override
	public void setGatewayService(ICTIGatewayServices gatewayService) {
		this.gatewayService = gatewayService;		
	}
	
	public void init(){
		WebApplicationContext context = WebApplicationContextUtils
				.getWebApplicationContext(sessionInformation.getSession()
						.getServletContext());
		// The bean named "ctiEventHandler" must implement ICTIEventCBHandler, or the cast throws
		// ClassCastException.
		ctiEventHandler = (ICTIEventCBHandler) context.getBean("ctiEventHandler");
	}

	@Override
	public void setMediaStatus(String status, ArrayList<String> mediaNames) throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("convIdKey",
				sessionInformation.getConversationId());
		map.put("operation","setMediaStatus");
		map.put("mediaState",status);
		// Need to construct mediaNames JSON
		JSONObject mediaList = new JSONObject();
		// Maps each media name to 0, so ["chat", "email"] gives a JSON string such as
		// {"chat":0,"email":0}; a repeated name gives one key, and an empty list gives "{}".
		for (int i = 0; i < mediaNames.size(); ++i ) {
			mediaList.put(mediaNames.get(i), 0);
		}
		map.put("mediaNames", mediaList.toString());
		
		invokeOperation(map);
	}
	
	@Override
	public void answerOpenMedia(String callId) throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("convIdKey",
				sessionInformation.getConversationId());
		// "customItem" makes invokeOperation send a failure to QUEUE_MEDIA_EVENT as a plain
		// VceOperationFailed.
		map.put("channelType", "customItem");
		map.put("operation","acceptOpenMedia");
		map.put("callId",callId);
		invokeOperation(map);
	}

	@Override
	public void markDoneOpenMedia(String callId) throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("convIdKey",
				sessionInformation.getConversationId());
		// Uses the same channel type as answerOpenMedia, so failures of both operations are routed
		// the same way.
		map.put("channelType", "customItem");
		map.put("operation","markDoneOpenMedia");
		map.put("callId",callId);
		invokeOperation(map);


	}

	
}
