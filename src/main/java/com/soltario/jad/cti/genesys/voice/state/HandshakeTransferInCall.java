/*
 * Handshake-transfer in-call state that turns a consult failure into a transfer-failed report.
 */
package com.soltario.jad.cti.genesys.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class HandshakeTransferInCall extends com.soltario.jad.cti.voice.state.HandshakeTransferInCall 
{
	private static final long serialVersionUID = 1L;

	public HandshakeTransferInCall(AbstractCTIStateMachine stateMachine) 
	{
		super(stateMachine);
	}

	// Reports a failed consult as a failed transfer.
	public AbstractVoiceState onConsultFailed(GenericEvent genericEvent) throws Exception 
	{
		// This sets the transfer-failed key, not the consult-failed key. The shared
		// consult-failure handler then runs with that message already stored in the party manager.
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.transferFailed");
		return onGenericConsultOperationFailed(genericEvent);
	}
	
}
