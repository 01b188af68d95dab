/*
 * Failover state for a warm transfer consultation that is recovered by hand. On recovery it
 * returns InCallToggleWarmTransfer when isSoftReturn() is true and InWarmTransferConsultation
 * otherwise. While waiting it reports the shared in-call failover client name.
 */
package com.soltario.jad.cti.cisco.voice.state.failover;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.InCallToggleWarmTransfer;
import com.soltario.jad.cti.voice.state.InWarmTransferConsultation;

public class ManualInWarmTransferConsultation extends AbstractManualConsultState {

	private static final long serialVersionUID = 1L;

	/**
	 * constructor
	 * 
	 * @param stateMachine
	 *            the calling cti state machine
	 */
	public ManualInWarmTransferConsultation(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	@Override
	protected AbstractVoiceState recoveredState(AbstractCTIStateMachine stateMachine) throws Exception {
		// Both outcomes are built on getStateMachine(), so the resumed state drives the same
		// machine as this one.
		if(isSoftReturn()) {
			return new InCallToggleWarmTransfer(getStateMachine());
		} else {
			return new InWarmTransferConsultation(getStateMachine());
		}
	}
	
	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.MANUAL_INCALL_FAILOVER;
	}


}
