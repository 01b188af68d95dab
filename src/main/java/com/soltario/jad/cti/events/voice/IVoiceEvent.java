package com.soltario.jad.cti.events.voice;

import com.soltario.jad.interfaces.ICTIEvent;

/**
 * Voice based interface for CTI event.
 * 
 */
public interface IVoiceEvent extends ICTIEvent {

}
