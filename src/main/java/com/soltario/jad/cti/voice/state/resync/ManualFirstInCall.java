/*
 * Resync first-in-call state; it adds nothing, so it behaves and reports exactly like the resync
 * ManualInCall.
 */
package com.soltario.jad.cti.voice.state.resync;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class ManualFirstInCall extends ManualInCall {

	private static final long serialVersionUID = 1L;

	public ManualFirstInCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

}
