package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

/**
 * The state that represents the
 * manual mode Ignore call failover option.
 *
 */
public class ManualIgnoreCall extends NotInitialized {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Behaves as NotInitialized; only the client state name differs.
	 */
	public ManualIgnoreCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
		
	}
	
	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.MANUAL_IGNORE_CALL_FAILOVER;
	}
	
}
