/*
 * Resync version of the manual in-call state; only the client state name differs from the parent.
 */
package com.soltario.jad.cti.voice.state.resync;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class ManualInCall extends com.soltario.jad.cti.voice.state.ManualInCall {

	private static final long serialVersionUID = 1L;

	public ManualInCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	/**
	 * Reports MANUAL_INCALL_RESYNC, which the resync ManualFirstInCall inherits as well.
	 */
	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.MANUAL_INCALL_RESYNC;
	}

	
}
