/*
 * Condition whose expected event is the transferred email event. It returns that event's enum name
 * to the inherited AbstractMediaCondition logic.
 */
package com.soltario.jad.cti.sm.conditions.media.email.cisco;

import com.soltario.jad.cti.sm.conditions.media.AbstractMediaCondition;
import com.soltario.jad.cti.sm.events.media.email.EmailEvents;

public class AcceptedDoneEmailCondition extends AbstractMediaCondition {
	@Override
	protected String getExpectedEventName() {
		return EmailEvents.TransferredEmailEvent.name();
	}
}
