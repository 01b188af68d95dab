/*
 * Condition that does not use the expected-event-name mechanism. Instead it overrides evaluate so
 * that it matches only events named RetrieveClickedMediaEvent.
 */
package com.soltario.jad.cti.sm.conditions.media.voice.defaults;

import com.soltario.jad.cti.sm.conditions.media.AbstractMediaCondition;
import com.soltario.jad.cti.sm.events.media.IMediaEvent;
import com.soltario.jad.cti.sm.events.media.MediaEvents;
import com.soltario.sm.framework.process.ProcessObject;

public class AcceptedAcceptedVoiceCondition extends AbstractMediaCondition {
	
	@Override
	protected String getExpectedEventName() {
		// Returns null because the overridden evaluate below never reads the expected name.
		return null;
	}

	@Override
	public boolean evaluate(ProcessObject po, Object triggerData) {
		// Trigger data that is null or not an IMediaEvent fails this test, so evaluate returns
		// false.
		if (triggerData instanceof IMediaEvent){
			IMediaEvent event = (IMediaEvent) triggerData;
			String eventName = event.getEventName();
			return eventName.equals(MediaEvents.RetrieveClickedMediaEvent.name());
		}
		return false;
	}
}
