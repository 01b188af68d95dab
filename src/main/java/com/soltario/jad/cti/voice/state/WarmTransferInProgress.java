/*
 * Warm-transfer step while the supervisor is being called, reported to the client as
 * WARM_TRANSFER_IN_PROGRESS.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class WarmTransferInProgress extends AbstractConsultActionInProgress {

	private static final long serialVersionUID = 1L;

	public WarmTransferInProgress(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.WARM_TRANSFER_IN_PROGRESS;
	}

	@Override
	public AbstractVoiceState onGeSuperAnswered(GenericEvent event) throws Exception {
		// Marks the supervisor as in call before moving to the consultation state.
		this.getPartyManager().getSupervisor().setStatus("STATUS_INCALL");
		return new InWarmTransferConsultation(getStateMachine());
	}

	@Override
	public AbstractVoiceState onGeTpDisconnectedSuper(GenericEvent event) throws Exception {
		// After the superclass handling, sets an unreachable-supervisor message and calls
		// onReturnCallClicked. It then goes to ConsultInProgress, whatever those calls return.
		super.onGeTpDisconnectedSuper(event);
		this.getPartyManager()
				.setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.supervisorUnreachableForTransfer");
		this.onReturnCallClicked(event);
		return new ConsultInProgress(this.getStateMachine());
	}
}
