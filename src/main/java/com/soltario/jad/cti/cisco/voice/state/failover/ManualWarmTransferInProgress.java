/*
 * Failover state for a warm transfer that was still in progress. Recovery returns the
 * WarmTransferInProgress from the cisco voice state package, and the client sees the shared
 * in-call failover name.
 */
package com.soltario.jad.cti.cisco.voice.state.failover;

import com.soltario.jad.cti.cisco.voice.state.WarmTransferInProgress;
import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class ManualWarmTransferInProgress extends AbstractManualConsultState {

	private static final long serialVersionUID = 1L;
	
	/**
	 * constructor
	 * 
	 * @param stateMachine
	 *            the calling cti state machine
	 */
	public ManualWarmTransferInProgress(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	

	@Override
	protected AbstractVoiceState recoveredState(AbstractCTIStateMachine stateMachine) throws Exception {
		// Resumes unconditionally, without consulting isSoftReturn().
		return new WarmTransferInProgress(getStateMachine());
	}

	
	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.MANUAL_INCALL_FAILOVER;
	}

}
