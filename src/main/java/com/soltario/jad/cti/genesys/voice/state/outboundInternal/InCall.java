/*
 * Genesys outbound-internal in-call state that only passes the state machine to the shared
 * outbound-internal InCall.
 */
package com.soltario.jad.cti.genesys.voice.state.outboundInternal;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class InCall extends com.soltario.jad.cti.voice.state.outboundInternal.InCall{


	private static final long serialVersionUID = 1L;

	public InCall(AbstractCTIStateMachine aStateMachine) {
		super(aStateMachine);
	}
	
	

}
