/*
 * Failover state for a held call. It inherits every behaviour of ManualInCall and differs only in
 * reporting the in-hold failover client state name.
 */
package com.soltario.jad.cti.cisco.voice.state.failover;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class ManualInHold extends ManualInCall {
	
	private static final long serialVersionUID = 1L;

	/**
	 * constructor
	 * 
	 * @param stateMachine
	 *            the calling cti state machine
	 */
	public ManualInHold(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.MANUAL_INHOLD_FAILOVER;
	}

}
