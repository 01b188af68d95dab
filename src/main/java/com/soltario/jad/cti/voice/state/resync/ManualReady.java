/*
 * Resync version of the manual ready state; only the client state name differs from the parent.
 */
package com.soltario.jad.cti.voice.state.resync;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class ManualReady extends com.soltario.jad.cti.voice.state.ManualReady {

	private static final long serialVersionUID = 1L;

	public ManualReady(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	/**
	 * Reports MANUAL_READY_RESYNC instead of the parent's name.
	 */
	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.MANUAL_READY_RESYNC;
	}

}
