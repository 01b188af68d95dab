/*
 * Held side of the warm-transfer toggle. Each retrieve handler runs the inherited handling first
 * and discards its result. Retrieving the customer goes back to InCallToggleWarmTransfer, and
 * retrieving the supervisor moves to InWarmTransferConsultation.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class InCallToggleWarmTransferInHold extends AbstractInCallToggleInHold {
	private static final long serialVersionUID = 1L;

	public InCallToggleWarmTransferInHold(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public AbstractVoiceState onGeTpRetrievedCustomer(GenericEvent genericEvent) throws Exception {
		super.onGeTpRetrievedCustomer(genericEvent);
		return new InCallToggleWarmTransfer(getStateMachine());
	}

	@Override
	public AbstractVoiceState onGeTpRetrievedSuper(GenericEvent genericEvent) throws Exception {
		super.onGeTpRetrievedSuper(genericEvent);
		return new InWarmTransferConsultation(getStateMachine());
	}
}
