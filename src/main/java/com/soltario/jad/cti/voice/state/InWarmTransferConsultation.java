/*
 * Handles a warm transfer while the agent is consulting the supervisor. A complete-transfer click
 * asks the switch to join the customer and supervisor calls. A failed completion only sets an
 * error message and returns this state. A held-supervisor event moves on to
 * InCallToggleWarmTransferInHold.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

/**
 * This state manages events received while a warm transfer is in consultation 
 *
 */
public class InWarmTransferConsultation extends AbstractConsultState {

	private static final long serialVersionUID = 1L;

	public InWarmTransferConsultation(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.IN_WARM_TRANSFER_CONSULTATION;
	}
	
	/** Warm Transfer Complete attempt has failed set the error messages */
	public AbstractVoiceState onWarmTransferCompleteFailed(GenericEvent genericEvent) throws Exception  {
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.completeTransferFailed");
		return this;
	}
	
	/** Complete transfer was clicked */
	public AbstractVoiceState onCompleteTransferClicked(GenericEvent genericEvent) throws Exception {
		// Reads the call ids and DNs of both the customer and the supervisor, so both parties must
		// already be in the party manager. Null is returned without any change of state here.
		getOperationProxy().warmTransferComplete(getPartyManager().getCustomer().getCallId(), 
												getPartyManager().getCustomer().getDN(),
												getPartyManager().getSupervisor().getCallId(),
												getPartyManager().getSupervisor().getDN(),
												getAttachedData("warmTransferComplete"));
		return null;
	}
	
	public AbstractVoiceState onGeTpHeldSuper(GenericEvent genericEvent) throws Exception{
		return new InCallToggleWarmTransferInHold(getStateMachine());
	}

}
