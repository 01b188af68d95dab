/*
 * Enum whose two constants match the voice event class names.
 */
package com.soltario.jad.cti.sm.events.media.voice;

public enum VoiceEvents {
	RetrievedVoiceEvent, CompleteClickedVoiceEvent;
}
