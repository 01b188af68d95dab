/*
 * Hold state for an internal call during outbound work. Like InCall, either party disconnecting
 * removes that party and ends in CallEndedInternal.
 */
package com.soltario.jad.cti.voice.state.outboundInternal;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.outbound.CallEndedInternal;

public class InHold extends com.soltario.jad.cti.voice.state.internal.InHold {

	private static final long serialVersionUID = 1L;

	public InHold(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	/**
	 * The held call ends straight away when the calling agent disconnects; the call does not go
	 * back to InCall first.
	 */
	@Override
	public AbstractVoiceState onGeTpDisconnectedCallingAgent(GenericEvent genericEvent) throws Exception {
		getPartyManager().removeCallingAgent();
		return new CallEndedInternal(getStateMachine());
	}

	/**
	 * A supervisor disconnect while on hold takes the same route to CallEndedInternal.
	 */
	@Override
	public AbstractVoiceState onGeTpDisconnectedSuper(GenericEvent genericEvent) throws Exception {
		getPartyManager().removeSuper();
		return new CallEndedInternal(getStateMachine());
	}

}
