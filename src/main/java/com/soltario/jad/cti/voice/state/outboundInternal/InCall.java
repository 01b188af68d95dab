/*
 * In-call state for an internal call during outbound work. It overrides the two internal-call
 * disconnect events so that they end in CallEndedInternal.
 */
package com.soltario.jad.cti.voice.state.outboundInternal;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.outbound.CallEndedInternal;

public class InCall extends com.soltario.jad.cti.voice.state.internal.InCall {

	private static final long serialVersionUID = 1L;

	public InCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	/**
	 * When the supervisor hangs up, the supervisor party is removed and the call moves to
	 * CallEndedInternal.
	 */
	@Override
	public AbstractVoiceState onGeTpDisconnectedSuper(GenericEvent genericEvent) throws Exception {
		getPartyManager().removeSuper();
		return new CallEndedInternal(getStateMachine());
	}

	/**
	 * When the calling agent hangs up, that party is removed and the call moves to the same
	 * CallEndedInternal state.
	 */
	@Override
	public AbstractVoiceState onGeTpDisconnectedCallingAgent(GenericEvent genericEvent) throws Exception {
		getPartyManager().removeCallingAgent();
		return new CallEndedInternal(getStateMachine());
	}

}
