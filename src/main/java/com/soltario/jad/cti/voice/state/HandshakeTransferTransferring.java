package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.error.StateOperationException;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.failures.VceOperationFailed;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

/**
 * A state that represents 'HandshakeTransferTransferring' state
 */
public class HandshakeTransferTransferring extends AbstractConsultState {

	private static final long serialVersionUID = 1L;

	public HandshakeTransferTransferring(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.WARM_TRANSFER_IN_PROGRESS;
	}

	@Override
	public void onEnteringState() throws Exception {
		// Entering this state starts the transfer. It uses the customer and supervisor call ids
		// and DNs, plus the attached data for "warmTransferComplete".
		super.onEnteringState();
		// at this point the super is answered
		getPartyManager().getSupervisor().setStatus("STATUS_INCALL");
		try {
			getOperationProxy().warmTransferComplete(getPartyManager().getCustomer().getCallId(),
					getPartyManager().getCustomer().getDN(), getPartyManager().getSupervisor().getCallId(),
					getPartyManager().getSupervisor().getDN(),
					getAttachedData("warmTransferComplete"));
		} catch (StateOperationException soe) {
			// Report the failure to the state machine as an operation failed event
			VceOperationFailed fakeEvent = new VceOperationFailed();
			// The data names the failed operation, the same name used for the attached data.
			fakeEvent.setData("warmTransferComplete");
			// Processed while still entering this state. Exceptions other than
			// StateOperationException are not caught and leave onEnteringState.
			this.getStateMachine().processEvent(fakeEvent);
		}
	}

	/**
	 * If a failure occurred, the state remains HandshakeTransferTransferring and an error message is set.
	 */
	public AbstractVoiceState onWarmTransferCompleteFailed(GenericEvent genericEvent) throws Exception {
		// Returning null keeps this state; no retry of the transfer is made here.
		getPartyManager().setErrorMessage(
				"application.javascript.ctiCallInfoBar.label.errorMessage.transferFailed");
		return null;
	}
}
