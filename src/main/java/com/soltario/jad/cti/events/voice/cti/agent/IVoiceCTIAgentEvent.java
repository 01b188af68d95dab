package com.soltario.jad.cti.events.voice.cti.agent;

/**
* a marker interface for a voice cti event for an agent
* 
*/
public interface IVoiceCTIAgentEvent {

}
