/*
 * Condition for the incoming email event. It returns that EmailEvents constant's name as the
 * expected event for AbstractMediaCondition.
 */
package com.soltario.jad.cti.sm.conditions.media.email.defaults;

import com.soltario.jad.cti.sm.conditions.media.AbstractMediaCondition;
import com.soltario.jad.cti.sm.events.media.email.EmailEvents;

public class IncomingEmailEventCondition extends AbstractMediaCondition {
	@Override
	protected String getExpectedEventName() {
		return EmailEvents.IncomingEmailEvent.name();
	}
}
