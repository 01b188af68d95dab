package com.soltario.jad.cti.sm.conditions.media.chat.defaults;

import com.soltario.jad.cti.sm.conditions.media.AbstractMediaCondition;
import com.soltario.jad.cti.sm.events.media.chat.ChatEvents;

/** 
 * An event that indicates the user is going to start
 * a new chat interaction.
 * Cti is notified
 */
public class IncomingChatEventCondition extends AbstractMediaCondition {

    @Override
    protected String getExpectedEventName() {
        // True only for the incoming chat event; non-media events evaluate to false.
        return ChatEvents.IncomingChatEvent.name();
    }
}
