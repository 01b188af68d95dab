/*
 * Condition whose expected event is the sent email event. It returns that event's enum name to the
 * inherited AbstractMediaCondition logic.
 */
package com.soltario.jad.cti.sm.conditions.media.email.defaults;

import com.soltario.jad.cti.sm.conditions.media.AbstractMediaCondition;
import com.soltario.jad.cti.sm.events.media.email.EmailEvents;

public class EmailDoneCondition extends AbstractMediaCondition {
	@Override
	protected String getExpectedEventName() {
		return EmailEvents.SentEmailEvent.name();
	}
}
