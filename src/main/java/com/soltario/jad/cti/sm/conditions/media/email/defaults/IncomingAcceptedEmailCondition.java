/*
 * Condition whose expected event is the answered email event. It returns that event's enum name to
 * the inherited AbstractMediaCondition logic.
 */
package com.soltario.jad.cti.sm.conditions.media.email.defaults;

import com.soltario.jad.cti.sm.conditions.media.AbstractMediaCondition;
import com.soltario.jad.cti.sm.events.media.email.EmailEvents;

public class IncomingAcceptedEmailCondition extends AbstractMediaCondition {
	@Override
	protected String getExpectedEventName() {
		return EmailEvents.AnsweredEmailEvent.name();
	}
}
