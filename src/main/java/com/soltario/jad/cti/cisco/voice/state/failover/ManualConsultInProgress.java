/*
 * Consultation recovery whose recovered target is always ConsultInProgress, whether or not a soft
 * return was seen; it reports the manual in-call failover client state.
 */
package com.soltario.jad.cti.cisco.voice.state.failover;

import com.soltario.jad.cti.cisco.voice.state.ConsultInProgress;
import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class ManualConsultInProgress extends AbstractManualConsultState {
	private static final long serialVersionUID = 1L;

	public ManualConsultInProgress(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	protected AbstractVoiceState recoveredState(AbstractCTIStateMachine stateMachine) throws Exception {
		return new ConsultInProgress(getStateMachine());
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.MANUAL_INCALL_FAILOVER;
	}

}
