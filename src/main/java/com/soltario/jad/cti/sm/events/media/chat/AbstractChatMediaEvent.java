/*
 * Base for chat events. It marks every instance with the context type "chat", keeps the chat
 * messages as a plain list, and stores the closing reason and customer name in the inherited
 * params map.
 */
package com.soltario.jad.cti.sm.events.media.chat;

import com.soltario.jad.cti.constants.CTIConstants;
import com.soltario.jad.cti.sm.events.media.AbstractMediaEvent;
import com.soltario.jad.cti.sm.media.chat.ChatMessage;

import java.util.List;
import java.util.Map;

public abstract class AbstractChatMediaEvent extends AbstractMediaEvent {

	private static final long serialVersionUID = 1L;

	/**
	 * Held apart from the params map and starts as null until setMessages is called.
	 */
	private List<ChatMessage> messages;

	public AbstractChatMediaEvent() {
		super();
		this.setContextType("chat");
	}

	public AbstractChatMediaEvent(Map<String,String> params) {
		super(params);
		// Runs after the map has been adopted, so any context type passed in params is overwritten
		// with "chat".
		this.setContextType("chat");
	}
	
	public List<ChatMessage> getMessages() {
		return messages;
	}

	public void setMessages(List<ChatMessage> messages) {
		this.messages = messages;
	}

	public String getClosingReason() {
		// Gives null when no closing reason has been stored in the params map.
		return this.getParams().get(CTIConstants.MEDIA_PARAMETERS.CLOSING_REASON.getParameter());
	}
	
	public void setClosingReason(String closingReason) {
		this.getParams().put(CTIConstants.MEDIA_PARAMETERS.CLOSING_REASON.getParameter(), closingReason);
	}

	public String getCustomerName() {
		return this.getParams().get(CTIConstants.MEDIA_PARAMETERS.CUSTOMER_NAME.getParameter());
	}
	
	public void setCustomerName(String customerName) {
		this.getParams().put(CTIConstants.MEDIA_PARAMETERS.CUSTOMER_NAME.getParameter(), customerName);
	}

	@Override
	public String toString() {
		// Appends only the message count, never the message text. A null list adds nothing, while
		// an empty list shows "messages:0".
		StringBuffer result = new StringBuffer(super.toString());
		if (this.messages != null) {
			result.append("\t messages:"+this.messages.size()+" ");
		}
		return result.toString();
	}

	

	
}
