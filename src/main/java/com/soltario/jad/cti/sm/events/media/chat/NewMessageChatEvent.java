/*
 * Chat event built either empty or from a parameter map; any messages are attached through
 * setMessages.
 */
package com.soltario.jad.cti.sm.events.media.chat;

import java.util.Map;

public class NewMessageChatEvent extends AbstractChatMediaEvent {

	private static final long serialVersionUID = 1L;

	public NewMessageChatEvent() {
		super();
	}

	public NewMessageChatEvent(Map<String, String> params){
		super(params);
	}

}
