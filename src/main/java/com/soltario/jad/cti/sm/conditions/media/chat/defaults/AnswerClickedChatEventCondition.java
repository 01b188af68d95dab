package com.soltario.jad.cti.sm.conditions.media.chat.defaults;

import com.soltario.jad.cti.sm.conditions.media.AbstractMediaCondition;
import com.soltario.jad.cti.sm.events.media.chat.ChatEvents;

/** 
 * Event sent when user clicked on accept button as in new
 * chat state.
 */
public class AnswerClickedChatEventCondition extends AbstractMediaCondition {
	
	@Override
	protected String getExpectedEventName() {
		// True only when the answer-clicked chat event arrives; other events give false.
		return ChatEvents.AnswerClickedChatEvent.name();
	}

}
