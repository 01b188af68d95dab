/*
 * Chat event for a close click, built either empty or from a parameter map, with the context type
 * set to "chat".
 */
package com.soltario.jad.cti.sm.events.media.chat;

import java.util.Map;

public class CloseClickedChatEvent extends AbstractChatMediaEvent {

	private static final long serialVersionUID = 1L;

	public CloseClickedChatEvent() {
		super();
	}
	
	public CloseClickedChatEvent(Map<String,String> params) {
		super(params);
	}

}
