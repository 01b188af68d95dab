/*
 * Condition for the reply-clicked email event. It overrides just the expected event name and
 * inherits evaluate from AbstractMediaCondition.
 */
package com.soltario.jad.cti.sm.conditions.media.email.defaults;

import com.soltario.jad.cti.sm.conditions.media.AbstractMediaCondition;
import com.soltario.jad.cti.sm.events.media.email.EmailEvents;

public class ReplyClickedEmailEventCondition extends AbstractMediaCondition {
	@Override
	protected String getExpectedEventName() {
		return EmailEvents.ReplyClickedEmailEvent.name();
	}
}
