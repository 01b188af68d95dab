/*
 * Genesys outbound-internal call-ended state that adds nothing to CallEndedInternal and only
 * passes the state machine to it.
 */
package com.soltario.jad.cti.genesys.voice.state.outboundInternal;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.outbound.CallEndedInternal;

public class CallEnded extends CallEndedInternal {

	private static final long serialVersionUID = 1L;

	public CallEnded(AbstractCTIStateMachine aStateMachine) {
		super(aStateMachine);
	}
	
}
