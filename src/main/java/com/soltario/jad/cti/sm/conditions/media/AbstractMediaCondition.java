package com.soltario.jad.cti.sm.conditions.media;

import com.soltario.jad.cti.sm.events.media.IMediaEvent;
import com.soltario.sm.framework.condition.AbstractTriggeredCondition;
import com.soltario.sm.framework.process.ProcessObject;

/**
 * Represents a class that holds an expected Event name. leaves to the sons to return the expected event name. returns true or false if the event arrived to the evaluate method
 */
public abstract class AbstractMediaCondition extends AbstractTriggeredCondition {

	@Override
	public boolean evaluate(ProcessObject processObject, Object triggeringEvent) {
		if (triggeringEvent instanceof IMediaEvent) {
			IMediaEvent mediaEvent = (IMediaEvent) triggeringEvent;
			// Non-media events never match. Calling equals on the expected name means a subclass
			// must not return null unless it overrides evaluate.
			return getExpectedEventName().equals(mediaEvent.getEventName());
		} else {
			return false;
		}
	}

	/**
	 * provides the son classes to return the Expected Event name
	 * 
	 * @return Expected Event name
	 */
	protected abstract String getExpectedEventName();

}
