/*
 * Voice event that can only be built from a params map; it has no no-arg constructor.
 */
package com.soltario.jad.cti.sm.events.media.voice;

import java.util.Map;

public class CompleteClickedVoiceEvent extends AbstractVoiceMediaEvent{

	public CompleteClickedVoiceEvent(Map<String, String> eventPrams) {
		super(eventPrams);
	}
	
}
