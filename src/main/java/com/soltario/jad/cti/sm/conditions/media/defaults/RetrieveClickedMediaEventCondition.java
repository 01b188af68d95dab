/*
 * Condition that expects the retrieve-clicked media event, passing that enum constant's name to
 * the inherited AbstractMediaCondition logic.
 */
package com.soltario.jad.cti.sm.conditions.media.defaults;

import com.soltario.jad.cti.sm.conditions.media.AbstractMediaCondition;
import com.soltario.jad.cti.sm.events.media.MediaEvents;

public class RetrieveClickedMediaEventCondition extends AbstractMediaCondition {
	@Override
	protected String getExpectedEventName() {
		return MediaEvents.RetrieveClickedMediaEvent.name();
	}
}
