package com.soltario.jad.cti.sm.conditions.media.chat.defaults;

import com.soltario.jad.cti.sm.conditions.media.AbstractMediaCondition;
import com.soltario.jad.cti.sm.events.media.chat.ChatEvents;

/** 
 * Matches the answered event of an incoming chat interaction.
 */
public class IncomingAcceptedChatCondition extends AbstractMediaCondition {

    @Override
    protected String getExpectedEventName() {
        // True only for the answered chat event; non-media events evaluate to false.
        return ChatEvents.AnsweredChatEvent.name();
    }
}
