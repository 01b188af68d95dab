/*
 * Turns each email, chat or work-item request into a string map of gateway parameters and passes
 * it to the inherited invokeOperation. invokeOperation notifies observers, calls the gateway and
 * turns any failure into an event. putDefaultParams stamps every map with the conversation id, a
 * channel type and the session id, so sessionInformation must be set before any call. This class
 * does not override shouldActivateOperationTimer, so no operation timer is started for these
 * operations.
 */
package com.soltario.jad.cti.command;

import com.soltario.jad.cti.constants.CTIConstants;
import com.soltario.jad.cti.sm.media.CompletionStatus;
import com.soltario.jad.services.interfaces.cti.gateway.ICTIGatewayServices;

import java.util.HashMap;
import java.util.Map;

public class DefaultMediaCommandDispatcher extends AbstractCTICommandDispatcher implements MediaCommandDispatcher{

	private static final long serialVersionUID = 1L;
	/**
	 * The field is transient, so it is null after deserialization until setGatewayService is
	 * called again.
	 */
	protected transient ICTIGatewayServices gatewayService;

	@Override
	public ICTIGatewayServices getGatewayService() {
		return gatewayService;
	}

	@Override
	public void setGatewayService(ICTIGatewayServices gatewayService) {
		this.gatewayService = gatewayService;
	}

	@Override
	public void answerEmail(String callId, String currentCallId) throws Exception {
		answerMedia(callId, currentCallId, "email");
	}

	@Override
	public void sendEmail(String contextId, Map<String,String> emailData) throws Exception {
		// Copies the caller's map so that map is left unchanged; the default params, operation and
		// context id are put after the copy, so they overwrite same-named keys in emailData.
		HashMap<String, String> map = new HashMap<String, String>(emailData);
		putDefaultParams(map, "email");
		map.put("operation", "sendEmail");
		map.put(CTIConstants.MEDIA_PARAMETERS.CONTEXT_ID.getParameter(), contextId);
		
		invokeOperation(map);			
	}

	@Override
	public void closeMediaItem(String contextId, CompletionStatus status, String channelType) throws Exception{
		HashMap<String, String> map = new HashMap<String, String>();
		// The channel type is always "email" whatever the channelType argument is, so a failure is
		// routed as an email media event; the argument only fills CONTEXT_TYPE.
		putDefaultParams(map, "email");
		map.put("operation", "completeWorkItem");
		map.put(CTIConstants.MEDIA_PARAMETERS.CONTEXT_ID.getParameter(), contextId);
		// Sends the status as a decimal string, for example getStatus() of 3 becomes "3"; status
		// must not be null.
		map.put(CTIConstants.MEDIA_PARAMETERS.COMPLETION_STATUS.getParameter(), Integer.toString(status.getStatus()));
		map.put(CTIConstants.MEDIA_PARAMETERS.CONTEXT_TYPE.getParameter(), channelType);
		
		invokeOperation(map);		
	}
	
	@Override
	public void keepAliveMediaItem(String contextId, String channelType) throws Exception{
		HashMap<String, String> map = new HashMap<String, String>();
		putDefaultParams(map, "email");
		map.put("operation", "keepAliveWorkItem");
		map.put(CTIConstants.MEDIA_PARAMETERS.CONTEXT_ID.getParameter(), contextId);
		map.put(CTIConstants.MEDIA_PARAMETERS.CONTEXT_TYPE.getParameter(), channelType);
		
		invokeOperation(map);		
	}
	

	@Override
	public void restoreOriginalEmail(String contextId) throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		putDefaultParams(map, "email");
		map.put("operation", "restoreOriginalEmail");
		map.put(CTIConstants.MEDIA_PARAMETERS.CONTEXT_ID.getParameter(), contextId);
		invokeOperation(map);
	}

	@Override
	public void retrieveMediaItem(String interactionId, String channelType, String caller) throws Exception{
		HashMap<String, String> map = new HashMap<String, String>();
		// In invokeOperation, "workitem" is neither customItem, chat nor email, so a failure here
		// goes to QUEUE_VOICE_EVENT as a plain VceOperationFailed.
		putDefaultParams(map, "workitem");
		map.put(CTIConstants.MEDIA_PARAMETERS.CONTEXT_TYPE.getParameter(), channelType);
		map.put(CTIConstants.MEDIA_PARAMETERS.INTERACTION_ID.getParameter(), interactionId);
		map.put("operation", "retrieveMediaItem");
		map.put(CTIConstants.MEDIA_PARAMETERS.CALLER.getParameter(), caller);
		invokeOperation(map);	
	}

	@Override
	public void answerChat(String callId, String currentCallId) throws Exception {
		answerMedia(callId, currentCallId, "chat");
	}

	@Override
	public void sendChatMessage(String contextId, Map<String, String> chatMessage) throws Exception{
		// As in sendEmail, the copy keeps chatMessage unchanged, and the keys set afterwards
		// override any same-named keys it carries.
		HashMap<String, String> map = new HashMap<String, String>(chatMessage);
		putDefaultParams(map, "chat");
		map.put(CTIConstants.MEDIA_PARAMETERS.CONTEXT_ID.getParameter(), contextId);
		map.put("operation", "sendChatMessage");
		
		invokeOperation(map);	
	}
	
	/**
	 * Shared by answerEmail and answerChat, which both send acceptWorkItem and differ only in
	 * channel type; agentDn comes from agentInformation, so that must be set too.
	 */
	private void answerMedia(String callId, String currentCallId, String channelType) throws Exception{
		HashMap<String, String> map = new HashMap<String, String>();
		putDefaultParams(map, channelType);
		map.put("operation", 
				"acceptWorkItem");
		map.put("callId", callId);
		map.put("currentCallId", currentCallId);
		map.put("agentDn", agentInformation.getExtension());
		invokeOperation(map);
	}
	
	/**
	 * Uses put, so these three keys replace any values already in the map.
	 */
	private void putDefaultParams(Map<String,String> map, String channelType) {
		map.put("convIdKey", sessionInformation.getConversationId());
		map.put("channelType", channelType);
		map.put("sessionID",sessionInformation.getSessionId());
		
	}

	@Override
	public void associateCustomer(String contextId, String channelType,	String customerId) throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		// The caller's channelType decides where a failure goes: "chat" or "email" gives a media
		// event on QUEUE_MEDIA_EVENT, while another value such as "voice" goes to
		// QUEUE_VOICE_EVENT.
		putDefaultParams(map, channelType);
		map.put("operation", 
				"associateCustomer");
		map.put(CTIConstants.MEDIA_PARAMETERS.CONTEXT_ID.getParameter(), contextId);
		map.put(CTIConstants.MEDIA_PARAMETERS.CUSTOMER_IDENTIFIER.getParameter(), customerId);
		invokeOperation(map);
		
	}

}
