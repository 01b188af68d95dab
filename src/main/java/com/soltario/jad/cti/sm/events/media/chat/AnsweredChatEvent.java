/*
 * Chat event built either empty or from a parameter map, with the context type forced to "chat".
 */
package com.soltario.jad.cti.sm.events.media.chat;

import java.util.Map;

public class AnsweredChatEvent extends AbstractChatMediaEvent {

	private static final long serialVersionUID = 1L;

	public AnsweredChatEvent() {
		super();
	}

	public AnsweredChatEvent(Map<String,String> params) {
		super(params);
	}

}
