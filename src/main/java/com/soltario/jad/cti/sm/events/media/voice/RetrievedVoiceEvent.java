/*
 * Voice event that adds a caller value held in its own field, apart from the params map, and set
 * only through setCaller.
 */
package com.soltario.jad.cti.sm.events.media.voice;

import java.util.Map;

public class RetrievedVoiceEvent extends AbstractVoiceMediaEvent{

	private static final long serialVersionUID = 1L;
	String caller;
	public RetrievedVoiceEvent(Map<String, String> params) {
		super(params);
	}
	public String getCaller() {
		return caller;
	}
	public void setCaller(String caller) {
		this.caller = caller;
	}
	
	
}
