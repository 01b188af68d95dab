/*
 * Outbound call-ended-internal state for JTAPI that adds nothing to the shared state it extends
 * and only passes the state machine through.
 */
package com.soltario.jad.cti.jtapi.voice.state.outbound;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class CallEndedInternal extends com.soltario.jad.cti.ctc.voice.state.outbound.CallEndedInternal {

	private static final long serialVersionUID = 1L;

	public CallEndedInternal(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
}
