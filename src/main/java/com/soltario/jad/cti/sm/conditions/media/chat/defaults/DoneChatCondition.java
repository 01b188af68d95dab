package com.soltario.jad.cti.sm.conditions.media.chat.defaults;

import com.soltario.jad.cti.sm.conditions.media.AbstractMediaCondition;
import com.soltario.jad.cti.sm.events.media.chat.ChatEvents;

/** 
 * Try to handle a close click for an open chat.
 */
public class DoneChatCondition extends AbstractMediaCondition {

	@Override
	protected String getExpectedEventName() {
		// Matches the close-click event, not the closed event used by AcceptedClosedChatCondition.
		return ChatEvents.CloseClickedChatEvent.name();
	}
}
