/*
 * Failover state that recovers a warm transfer in call. recoveredState returns WarmTransferInCall
 * directly and does not consult isSoftReturn() as the consultation states do. The client sees the
 * shared in-call failover name.
 */
package com.soltario.jad.cti.cisco.voice.state.failover;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.WarmTransferInCall;

public class ManualWarmTransferInCall extends AbstractManualConsultState {

	private static final long serialVersionUID = 1L;
	
	/**
	 * constructor
	 * 
	 * @param stateMachine
	 *            the calling cti state machine
	 */
	public ManualWarmTransferInCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	


	@Override
	protected AbstractVoiceState recoveredState(AbstractCTIStateMachine stateMachine) throws Exception {
		// skip the intermediate state: WarmTransferInProgress and go to WarmTransferInCall
		return new WarmTransferInCall(getStateMachine());
	}

	@Override
	public String getClientStateName() {
		// Reports the in-call name, whereas the in-hold counterpart reports the in-hold name.
		return CTIClientConstants.ClientState.MANUAL_INCALL_FAILOVER;
	}

}
