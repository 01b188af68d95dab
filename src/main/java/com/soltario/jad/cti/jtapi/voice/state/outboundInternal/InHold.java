/*
 * Internal outbound on-hold state for JTAPI that only passes the state machine to the shared state
 * it extends.
 */
package com.soltario.jad.cti.jtapi.voice.state.outboundInternal;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class InHold extends com.soltario.jad.cti.voice.state.outboundInternal.InHold {

	private static final long serialVersionUID = 1L;

	public InHold(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

}
