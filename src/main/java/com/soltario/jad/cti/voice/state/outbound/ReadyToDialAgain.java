/*
 * Variant of ReadyToDial that reports the ready-to-dial-again client state name. Its entry is
 * empty, so on entering it neither the parent's entry work nor the call count nor the outbound
 * flow start runs.
 */
package com.soltario.jad.cti.voice.state.outbound;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class ReadyToDialAgain extends ReadyToDial {

	private static final long serialVersionUID = 1L;

	public ReadyToDialAgain(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public void onEnteringState() throws Exception {
	}
	
	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.READY_TO_DIAL_AGAIN;
	}
}
