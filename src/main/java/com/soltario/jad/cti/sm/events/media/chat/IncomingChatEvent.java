/*
 * Chat event built either empty or from a parameter map, with the context type forced to "chat".
 */
package com.soltario.jad.cti.sm.events.media.chat;

import java.util.Map;

public class IncomingChatEvent extends AbstractChatMediaEvent {


	private static final long serialVersionUID = 1L;

	public IncomingChatEvent() {
		super();
	}
	
	public IncomingChatEvent(Map<String,String> params) {
		super(params);
	}
}
