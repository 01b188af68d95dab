/*
 * A failover state for a consultation that is recovered by hand. When recovery completes it hands
 * back a consult state: the toggle variant when isSoftReturn() is true, and the plain
 * InConsultation otherwise.
 */
package com.soltario.jad.cti.cisco.voice.state.failover;

import com.soltario.jad.cti.cisco.voice.state.InConsultation;
import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.InCallToggleConsultation;

public class ManualInConsultation extends AbstractManualConsultState {
	
	private static final long serialVersionUID = 1L;

	/**
	 * constructor
	 * 
	 * @param stateMachine
	 *            the calling cti state machine
	 */
	public ManualInConsultation(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	protected AbstractVoiceState recoveredState(AbstractCTIStateMachine stateMachine) throws Exception {
		
		if(isSoftReturn()) {
			return new InCallToggleConsultation(getStateMachine());
		} else {
			return new InConsultation(getStateMachine());
		}
	}

	@Override
	public String getClientStateName() {
		// Shares the in-call failover client state name with the other manual consult recoveries.
		return CTIClientConstants.ClientState.MANUAL_INCALL_FAILOVER;
	}

}
