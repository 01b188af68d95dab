/*
 * Base for voice events: both constructors set the "voice" context type, the params one only after
 * super(params) has run.
 */
package com.soltario.jad.cti.sm.events.media.voice;

import com.soltario.jad.cti.sm.events.media.AbstractMediaEvent;

import java.util.Map;

public class AbstractVoiceMediaEvent extends AbstractMediaEvent {

	private static final long serialVersionUID = 1L;
	public AbstractVoiceMediaEvent(){
		setContextType("voice");
	}
	public AbstractVoiceMediaEvent(Map<String, String> params) {
		super(params);
		setContextType("voice");
	}
}
