package com.soltario.jad.cti.events.voice.cti.agent;

import com.soltario.jad.cti.events.voice.cti.AbstractVoiceCTIEvent;

/**
* an abstract voice cti event for an agent
* 
*/
public abstract class AbstractVoiceCTIAgentEvent 
		extends AbstractVoiceCTIEvent
		implements IVoiceCTIAgentEvent{

}
