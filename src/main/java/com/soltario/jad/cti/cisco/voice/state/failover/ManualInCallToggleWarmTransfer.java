/*
 * Warm-transfer recovery that, once both legs resync, resumes InCallToggleWarmTransfer if a soft
 * return was seen and InWarmTransferConsultation otherwise.
 */
package com.soltario.jad.cti.cisco.voice.state.failover;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.InCallToggleWarmTransfer;
import com.soltario.jad.cti.voice.state.InWarmTransferConsultation;

public class ManualInCallToggleWarmTransfer extends AbstractManualConsultState {

	private static final long serialVersionUID = 1L;

	public ManualInCallToggleWarmTransfer(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	protected AbstractVoiceState recoveredState(AbstractCTIStateMachine stateMachine) throws Exception {
		// For example, a supervisor leg reported in hold sets isSoftReturn and selects the toggle
		// state.
		if (isSoftReturn()) {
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
