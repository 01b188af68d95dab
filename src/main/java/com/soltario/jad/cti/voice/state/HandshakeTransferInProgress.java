/*
 * Waits for the supervisor to answer a handshake transfer. When the supervisor answers, the flow
 * moves to HandshakeTransferTransferring, which completes the warm transfer on entry. If the
 * supervisor disconnects, the flow sets an error and goes back to the consult.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

/**
 * A state that represents 'HandshakeTransferInProgress' state
 */
public class HandshakeTransferInProgress extends AbstractConsultActionInProgress {

	private static final long serialVersionUID = 1L;

	public HandshakeTransferInProgress(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.WARM_TRANSFER_IN_PROGRESS;
	}

	@Override
	public AbstractVoiceState onGeSuperAnswered(GenericEvent genericEvent) throws Exception {
		// The parent's answer handling runs first, and its returned state is ignored.
		super.onGeSuperAnswered(genericEvent);
		return new HandshakeTransferTransferring(getStateMachine());
	}

	@Override
	public AbstractVoiceState onGeTpDisconnectedSuper(GenericEvent genericEvent) throws Exception {
		// After the parent handling, the unreachable-supervisor message is set, which replaces any
		// message that handling left. The return-call action then runs before the state falls back
		// to ConsultInProgress.
		super.onGeTpDisconnectedSuper(genericEvent);
		// setting ahead the error message with the supervisor reject his transfer error message
		getPartyManager().setErrorMessage(
				"application.javascript.ctiCallInfoBar.label.errorMessage.supervisorUnreachableForTransfer");
		this.onReturnCallClicked(genericEvent);
		return new ConsultInProgress(getStateMachine());
	}
}
