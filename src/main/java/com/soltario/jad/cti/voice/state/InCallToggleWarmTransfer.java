/*
 * Client-facing state for toggling between parties during a warm transfer. It reports
 * IN_WARM_TRANSFER_CONSULTATION_TOGGLE, and when the switch reports the customer held it moves to
 * InCallToggleWarmTransferInHold.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class InCallToggleWarmTransfer extends AbstractInCallToggle {
	private static final long serialVersionUID = 1L;

	public InCallToggleWarmTransfer(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	public AbstractVoiceState onGeTpHeldCustomer(GenericEvent genericEvent) throws Exception {
		return new InCallToggleWarmTransferInHold(getStateMachine());
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.IN_WARM_TRANSFER_CONSULTATION_TOGGLE;
	}
}
