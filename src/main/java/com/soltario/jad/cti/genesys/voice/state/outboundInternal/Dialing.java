/*
 * Genesys outbound-internal dialing state that only passes the state machine to the shared
 * outbound-internal Dialing.
 */
package com.soltario.jad.cti.genesys.voice.state.outboundInternal;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class Dialing extends com.soltario.jad.cti.voice.state.outboundInternal.Dialing {


	private static final long serialVersionUID = 1L;

	public Dialing(AbstractCTIStateMachine aStateMachine) {
		super(aStateMachine);
	}
	
	

}
