/*
 * Matches any of three events for an open chat: a new message, a send-message click or a media
 * retrieve click. evaluate is overridden, so the base class's single-name comparison is bypassed.
 */
package com.soltario.jad.cti.sm.conditions.media.chat.defaults;

import com.soltario.jad.cti.sm.conditions.media.AbstractMediaCondition;
import com.soltario.jad.cti.sm.events.media.IMediaEvent;
import com.soltario.jad.cti.sm.events.media.MediaEvents;
import com.soltario.jad.cti.sm.events.media.chat.ChatEvents;
import com.soltario.sm.framework.process.ProcessObject;

/** 
 * Try to handle an accepted new message for an open chat
 */
public class AcceptedAcceptedChatCondition extends AbstractMediaCondition {

    @Override
    protected String getExpectedEventName() {
        // Returns null because the overridden evaluate never calls this method.
        return null;
    }

	@Override
	public boolean evaluate(ProcessObject processObject, Object triggeringEvent) {
		if(triggeringEvent instanceof IMediaEvent) {
			IMediaEvent mediaEvent = (IMediaEvent) triggeringEvent;
			String eventName = mediaEvent.getEventName();
			return eventName.equals(ChatEvents.NewMessageChatEvent.name()) || eventName.equals(ChatEvents.SendMessageClickedChatEvent.name()) || eventName.equals(MediaEvents.RetrieveClickedMediaEvent.name());
		}
		return false;
	}
}
