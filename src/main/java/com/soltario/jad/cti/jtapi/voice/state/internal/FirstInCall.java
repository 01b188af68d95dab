/*
 * JTAPI FirstInCall that inherits event handling from the voice FirstInCall. It delegates its
 * client state name and its entry actions to a held internal-call FirstInCall that is built on the
 * same state machine.
 */
package com.soltario.jad.cti.jtapi.voice.state.internal;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class FirstInCall extends com.soltario.jad.cti.voice.state.FirstInCall {

	static final long serialVersionUID = 65L;
	private com.soltario.jad.cti.voice.state.internal.FirstInCall genericState = new com.soltario.jad.cti.voice.state.internal.FirstInCall(
			getStateMachine());

	public FirstInCall(AbstractCTIStateMachine currentStateMachineReference) {
		super(currentStateMachineReference);
	}

	@Override
	public String getClientStateName() {
		return genericState.getClientStateName();
	}

	@Override
	public void onEnteringState() throws Exception {
		genericState.onEnteringState();
	}
}
