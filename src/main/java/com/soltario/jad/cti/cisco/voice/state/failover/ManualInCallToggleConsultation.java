/*
 * Consultation recovery that, once both legs resync, resumes InCallToggleConsultation if a soft
 * return was seen (supervisor in hold or customer in call) and InConsultation otherwise.
 */
package com.soltario.jad.cti.cisco.voice.state.failover;

import com.soltario.jad.cti.cisco.voice.state.InConsultation;
import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.InCallToggleConsultation;

public class ManualInCallToggleConsultation extends AbstractManualConsultState {

	private static final long serialVersionUID = 1L;

	public ManualInCallToggleConsultation(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	protected AbstractVoiceState recoveredState(AbstractCTIStateMachine stateMachine) throws Exception {
		// For example, a customer leg reported in call sets isSoftReturn and selects the toggle
		// state.
		if (isSoftReturn()) {
			return new InCallToggleConsultation(getStateMachine());
		} else {
			return new InConsultation(getStateMachine());
		}
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.MANUAL_INCALL_FAILOVER;
	}
}
