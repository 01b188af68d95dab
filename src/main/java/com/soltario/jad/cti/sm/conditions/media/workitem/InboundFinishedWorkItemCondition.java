/*
 * Condition that is met only when the trigger is a media event named exactly WimeUnanswered. The
 * process object is never read, and any other trigger, including null, gives false.
 */
package com.soltario.jad.cti.sm.conditions.media.workitem;

import com.soltario.jad.cti.sm.events.media.IMediaEvent;
import com.soltario.jad.cti.sm.events.media.workitem.WorkItemsEvents;
import com.soltario.sm.framework.condition.AbstractTriggeredCondition;
import com.soltario.sm.framework.process.ProcessObject;

public class InboundFinishedWorkItemCondition extends AbstractTriggeredCondition {

	@Override
	public boolean evaluate(ProcessObject processObject, Object triggerEvent) {
		if (triggerEvent instanceof IMediaEvent) {
			IMediaEvent mediaEvent = (IMediaEvent) triggerEvent;
			// Strings are compared with equals, so a null event name gives false rather than an
			// exception.
			return WorkItemsEvents.WimeUnanswered.name().equals(mediaEvent.getEventName());
		}
		return false;
	}

}
