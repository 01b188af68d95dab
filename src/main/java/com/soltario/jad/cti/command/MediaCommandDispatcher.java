/*
 * Declares the email, chat and work-item operations of a media dispatcher.
 * DefaultMediaCommandDispatcher implements all nine of them by building a string map and passing
 * it to invokeOperation.
 */
package com.soltario.jad.cti.command;

import com.soltario.jad.cti.sm.media.CompletionStatus;

import java.util.Map;

public interface MediaCommandDispatcher extends CommandDispatcher {

	/**
	 * The channelType argument describes the item being closed and is passed on to the gateway.
	 */
	void closeMediaItem(String contextId, CompletionStatus status, String channelType) throws Exception;
	
	void keepAliveMediaItem(String contextId, String channelType) throws Exception;

	void answerEmail(String callId, String currentCallId) throws Exception;

	void sendEmail(String contextId, Map<String, String> emailData) throws Exception;

	void restoreOriginalEmail(String contextId) throws Exception;

	void retrieveMediaItem(String interactionId, String channelType, String caller) throws Exception;

	void answerChat(String callId, String currentCallId) throws Exception;

	void sendChatMessage(String contextId, Map<String, String> chatText) throws Exception;

	void associateCustomer(String contextId, String channelType, String customerId) throws Exception;
}
