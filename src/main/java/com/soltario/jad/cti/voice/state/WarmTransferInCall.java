/*
 * In-call step of a warm transfer; once the customer is reported held, it moves on to
 * WarmTransferInHold.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class WarmTransferInCall extends AbstractConsultActionInCall {

	private static final long serialVersionUID = 1L;

	public WarmTransferInCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public AbstractVoiceState onGeTpHeldCustomer(GenericEvent event) throws Exception {
		return new WarmTransferInHold(getStateMachine());
	}
}
