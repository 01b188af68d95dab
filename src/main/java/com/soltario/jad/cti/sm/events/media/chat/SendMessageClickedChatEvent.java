/*
 * Chat event for a send-message click, built either empty or from a parameter map, with the
 * context type set to "chat".
 */
package com.soltario.jad.cti.sm.events.media.chat;

import java.util.Map;

public class SendMessageClickedChatEvent extends AbstractChatMediaEvent {

	private static final long serialVersionUID = 1L;

	public SendMessageClickedChatEvent() {
		super();
	}

	public SendMessageClickedChatEvent(Map<String, String> params) {
		super(params);
	}

}
