/*
 * Condition for the complete-clicked voice event. It supplies that VoiceEvents constant's name as
 * the event AbstractMediaCondition expects.
 */
package com.soltario.jad.cti.sm.conditions.media.voice.defaults;

import com.soltario.jad.cti.sm.conditions.media.AbstractMediaCondition;
import com.soltario.jad.cti.sm.events.media.voice.VoiceEvents;

public class CompleteClickedVoiceEventCondition extends AbstractMediaCondition {
	@Override
	protected String getExpectedEventName() {
		return VoiceEvents.CompleteClickedVoiceEvent.name();
	}
}
