/*
 * Names the first in-call state reached from a transferred call; it has no entry logic of its own
 * and uses InCall's behaviour, without FirstInCall's call counting.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

/**
 * First in call state when a transferred call came in
 */
public class FirstInCallFromTransferredCall extends InCall {

	private static final long serialVersionUID = 1L;

	public FirstInCallFromTransferredCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.FIRST_INCALL_FROM_TRANSFERRED_CALL;
	}
}
