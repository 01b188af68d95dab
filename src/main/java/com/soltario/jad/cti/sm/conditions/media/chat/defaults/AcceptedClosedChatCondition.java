package com.soltario.jad.cti.sm.conditions.media.chat.defaults;

import com.soltario.jad.cti.sm.conditions.media.AbstractMediaCondition;
import com.soltario.jad.cti.sm.events.media.chat.ChatEvents;

/** 
 * Try to handle a close event for an open chat.
 */
public class AcceptedClosedChatCondition extends AbstractMediaCondition {

	@Override
	protected String getExpectedEventName() {
		// True only for the closed chat event; other events evaluate to false.
		return ChatEvents.ClosedChatEvent.name();
	}
}
