/*
 * Warm-transfer in-call state for this package. It adds nothing to the shared WarmTransferInCall
 * it extends.
 */
package com.soltario.jad.cti.genesys.voice.state;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class WarmTransferInCall extends com.soltario.jad.cti.voice.state.WarmTransferInCall {
	private static final long serialVersionUID = 1L;

	public WarmTransferInCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	 
}
