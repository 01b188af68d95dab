/*
 * Client-facing state for toggling between customer and supervisor during a consultation. It
 * reports INCONSULTATION_TOGGLE, and when the switch reports the customer held it moves to
 * InCallToggleConsultationInHold.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class InCallToggleConsultation extends AbstractInCallToggle {
	private static final long serialVersionUID = 1L;

	public InCallToggleConsultation(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	public AbstractVoiceState onGeTpHeldCustomer(GenericEvent genericEvent) throws Exception {
		return new InCallToggleConsultationInHold(getStateMachine());
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.INCONSULTATION_TOGGLE;
	}
}
