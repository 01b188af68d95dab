/*
 * Condition for the close-edit-clicked email event. Only the expected event name is overridden,
 * and evaluate is inherited from AbstractMediaCondition.
 */
package com.soltario.jad.cti.sm.conditions.media.email.defaults;

import com.soltario.jad.cti.sm.conditions.media.AbstractMediaCondition;
import com.soltario.jad.cti.sm.events.media.email.EmailEvents;

public class CloseEditClickedEmailEventCondition extends AbstractMediaCondition {
	@Override
	protected String getExpectedEventName() {
		return EmailEvents.CloseEditClickedEmailEvent.name();
	}
}
