/*
 * Keeps the handshake-transfer flow while the customer is still in call, and moves to the hold
 * step once the customer is held.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

/**
 * A state that represents 'HandshakeTransferInCall' state
 */
public class HandshakeTransferInCall extends AbstractConsultActionInCall {

	private static final long serialVersionUID = 1L;

	public HandshakeTransferInCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	/**
	 * A held customer is the only event handled here; every other event uses the handling of
	 * AbstractConsultActionInCall.
	 */
	@Override
	public AbstractVoiceState onGeTpHeldCustomer(GenericEvent genericEvent) throws Exception {
		return new HandshakeTransferInHold(getStateMachine());
	}

}
