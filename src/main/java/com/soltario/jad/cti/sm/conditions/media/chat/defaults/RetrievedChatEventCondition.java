package com.soltario.jad.cti.sm.conditions.media.chat.defaults;

import com.soltario.jad.cti.sm.conditions.media.AbstractMediaCondition;
import com.soltario.jad.cti.sm.events.media.chat.ChatEvents;

/** 
 * Indicates that chat interaction is valid and waiting
 * for user
 */
public class RetrievedChatEventCondition extends AbstractMediaCondition {

    @Override
    protected String getExpectedEventName() {
        // True only for the retrieved chat event; non-media events evaluate to false.
        return ChatEvents.RetrievedChatEvent.name();
    }
}
