/*
 * Chat event for an answer click, built either from a unique id alone or from a parameter map.
 */
package com.soltario.jad.cti.sm.events.media.chat;

import java.util.Map;

public class AnswerClickedChatEvent extends AbstractChatMediaEvent {

	private static final long serialVersionUID = 1L;

	public AnswerClickedChatEvent(String uniqueId) {
		super();
		this.setUniqueId(uniqueId);
	}
	
	public AnswerClickedChatEvent(Map<String,String> params) {
		super(params);
	}

}
