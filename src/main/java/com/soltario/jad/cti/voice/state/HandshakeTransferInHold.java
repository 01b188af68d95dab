/*
 * Holds the customer during a handshake transfer and moves to the in-progress step once the
 * supervisor is being called.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

/**
 * A state that represents 'HandshakeTransferInHold' state
 */
public class HandshakeTransferInHold extends AbstractConsultActionInHold {

	private static final long serialVersionUID = 1L;

	public HandshakeTransferInHold(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public AbstractVoiceState onGeTpCallingSuper(GenericEvent genericEvent) throws Exception {
		// The parent's calling-super handling runs first, and its result is discarded in favour of
		// HandshakeTransferInProgress.
		super.onGeTpCallingSuper(genericEvent);
		return new HandshakeTransferInProgress(getStateMachine());
	}
}
