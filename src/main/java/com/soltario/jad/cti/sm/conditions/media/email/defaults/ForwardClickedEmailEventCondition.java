/*
 * Condition for the forward-clicked email event. It supplies only the expected event name and
 * inherits evaluate from AbstractMediaCondition.
 */
package com.soltario.jad.cti.sm.conditions.media.email.defaults;

import com.soltario.jad.cti.sm.conditions.media.AbstractMediaCondition;
import com.soltario.jad.cti.sm.events.media.email.EmailEvents;

public class ForwardClickedEmailEventCondition extends AbstractMediaCondition {
	@Override
	protected String getExpectedEventName() {
		return EmailEvents.ForwardClickedEmailEvent.name();
	}
}
