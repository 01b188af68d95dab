/*
 * Condition for the retrieved voice event. It returns that VoiceEvents constant's name as the
 * expected event for AbstractMediaCondition.
 */
package com.soltario.jad.cti.sm.conditions.media.voice.defaults;

import com.soltario.jad.cti.sm.conditions.media.AbstractMediaCondition;
import com.soltario.jad.cti.sm.events.media.voice.VoiceEvents;

public class RetrievedVoiceEventCondition extends AbstractMediaCondition {
	@Override
	protected String getExpectedEventName() {
		return VoiceEvents.RetrievedVoiceEvent.name();
	}
}
