/*
 * Outbound supervisor-disposition state that sends both an end click and a failed end attempt to
 * the same supervisor-disconnect handler, so either one ends in whatever state
 * onGeTpDisconnectedSuper returns.
 */
package com.soltario.jad.cti.ctc.nortel.voice.state.outbound;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class DispositionWithSuper extends com.soltario.jad.cti.ctc.nortel.voice.state.DispositionWithSuper {

	
	private static final long serialVersionUID = 1L;

	public DispositionWithSuper(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	@Override
	public AbstractVoiceState onEndClicked(GenericEvent gcEvent) throws Exception
	{
		// The inherited end-click handler still runs for its side effects, but the state it
		// returns is discarded.
		super.onEndClicked(gcEvent);
		return onGeTpDisconnectedSuper(gcEvent);
	}

	/**
	 * There is no super call here; the event goes straight to the supervisor-disconnect handler.
	 */
	public AbstractVoiceState onEndFailedSuperNotInCall(GenericEvent gcEvent) throws Exception
	{
		return onGeTpDisconnectedSuper(gcEvent);
	}
}
