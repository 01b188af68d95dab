package com.soltario.jad.cti.events.voice.cti;

import com.soltario.jad.cti.events.voice.IVoiceEvent;

/**
 * Marks an interface for a voice event from the cti layer.
 * 
 */
public interface IVoiceCTIEvent extends IVoiceEvent {

}
