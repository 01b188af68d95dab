/*
 * Failover state that recovers a held warm transfer. recoveredState returns WarmTransferInHold
 * directly, bypassing WarmTransferInProgress, and never consults isSoftReturn().
 */
package com.soltario.jad.cti.cisco.voice.state.failover;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.WarmTransferInHold;

public class ManualWarmTransferInHold extends AbstractManualConsultState {

	private static final long serialVersionUID = 1L;
	
	/**
	 * constructor
	 * 
	 * @param stateMachine
	 *            the calling cti state machine
	 */
	public ManualWarmTransferInHold(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	

	@Override
	protected AbstractVoiceState recoveredState(AbstractCTIStateMachine stateMachine) throws Exception {
		// skip the intermediate state: WarmTransferInProgress and go to WarmTransferInHold
		return new WarmTransferInHold(getStateMachine());
	}

	@Override
	public String getClientStateName() {
		// Unlike the other warm transfer failover states, this one reports the in-hold failover
		// client name during recovery.
		return CTIClientConstants.ClientState.MANUAL_INHOLD_FAILOVER;
	}

}
