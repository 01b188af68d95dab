/*
 * Resync version of manual disposition; it changes only the name sent to the client.
 */
package com.soltario.jad.cti.voice.state.resync;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class ManualDisposition extends com.soltario.jad.cti.voice.state.ManualDisposition {

	private static final long serialVersionUID = 1L;

	public ManualDisposition(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	/**
	 * Reports MANUAL_DISPOSITION_RESYNC, so the client can tell a resync disposition apart from a
	 * normal one.
	 */
	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.MANUAL_DISPOSITION_RESYNC;
	}

}
