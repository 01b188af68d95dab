package com.soltario.jad.cti.sm.media.chat;

import com.soltario.jad.cti.constants.CTIConstants;
import com.soltario.jad.cti.sm.media.AbstractMediaDataObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The data of a chat work item: the chat parameters of the event that brought it (customer name
 * among them) and the messages exchanged so far.
 */
public class ChatDataObject extends AbstractMediaDataObject {

	protected Map<String, String> chatData = new HashMap<String, String>();
	protected List<ChatMessage> messages = new ArrayList<ChatMessage>();

	@Override
	public String getChannelType() {
		return "chat";
	}

	/**
	 * Copies all the given parameters; a later call overwrites the keys it holds.
	 */
	public void loadChatData(Map<String, String> data) {
		chatData.putAll(data);
	}

	/**
	 * The customer name as the event carried it (base64 encoded by the gateway), or null.
	 */
	public String getCustomerName() {
		return chatData.get(CTIConstants.MEDIA_PARAMETERS.CUSTOMER_NAME.getParameter());
	}

	public List<ChatMessage> getMessages() {
		return messages;
	}

	/**
	 * Replaces the messages; null leaves an empty list.
	 */
	public void setMessages(List<ChatMessage> messages) {
		this.messages = messages == null ? new ArrayList<ChatMessage>() : new ArrayList<ChatMessage>(messages);
	}

	public void addMessage(ChatMessage message) {
		messages.add(message);
	}
}
