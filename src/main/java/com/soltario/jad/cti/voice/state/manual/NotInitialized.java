/*
 * Manual-mode starting state that keeps the shared not-initialized behaviour. Once the client side
 * reports it has loaded, it hands control to the manual ready state on the same state machine.
 */
package com.soltario.jad.cti.voice.state.manual;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.ManualReady;

public class NotInitialized extends com.soltario.jad.cti.voice.state.NotInitialized {

	private static final long serialVersionUID = 1L;

	public NotInitialized(AbstractCTIStateMachine startStateMachine) {
		super(startStateMachine);
	}

	@Override 
    public AbstractVoiceState onGeClientSideLoaded(GenericEvent event)
	{
        return new ManualReady(getStateMachine());
    }
}
