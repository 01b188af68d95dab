package com.soltario.jad.cti.sm.conditions.media.workitem;

import com.soltario.jad.cti.sm.conditions.media.AbstractMediaCondition;
import com.soltario.jad.cti.sm.events.media.workitem.WorkItemsEvents;

/**
 * Matches only media events named WimeRinging, a work item offered to the agent. Null or non-media
 * triggers give false.
 */
public class StartInboundWorkItemCondition extends AbstractMediaCondition {

	@Override
	protected String getExpectedEventName() {
		return WorkItemsEvents.WimeRinging.name();
	}
}
