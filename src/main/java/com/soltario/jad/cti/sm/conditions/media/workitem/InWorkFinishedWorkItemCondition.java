/*
 * Condition that is met only when the trigger is a media event named exactly WimeDone. The process
 * object is never read, and any other trigger, including null, gives false.
 */
package com.soltario.jad.cti.sm.conditions.media.workitem;

import com.soltario.jad.cti.sm.events.media.IMediaEvent;
import com.soltario.jad.cti.sm.events.media.workitem.WorkItemsEvents;
import com.soltario.sm.framework.condition.AbstractTriggeredCondition;
import com.soltario.sm.framework.process.ProcessObject;

public class InWorkFinishedWorkItemCondition extends AbstractTriggeredCondition  {

	@Override
	public boolean evaluate(ProcessObject processObject, Object triggerEvent) {
		if (triggerEvent instanceof IMediaEvent) {
			IMediaEvent mediaEvent = (IMediaEvent) triggerEvent;
			// The event name must equal the enum constant's name exactly, with the same case.
			return WorkItemsEvents.WimeDone.name().equals(mediaEvent.getEventName());
		}
		return false;
	}

}
