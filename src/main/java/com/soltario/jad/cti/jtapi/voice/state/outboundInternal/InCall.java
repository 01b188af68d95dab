/*
 * Internal outbound in-call state for JTAPI that only passes the state machine to the shared state
 * it extends.
 */
package com.soltario.jad.cti.jtapi.voice.state.outboundInternal;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class InCall extends com.soltario.jad.cti.voice.state.outboundInternal.InCall {

	private static final long serialVersionUID = 1L;

	public InCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

}
