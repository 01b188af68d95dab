/*
 * Handles the dialing phase of a concurrent outbound call. Customer failures reuse the outbound
 * Dialing handling, and supervisor failures set an error message key and drop the supervisor
 * party. Each event handler here then returns this package's ReadyToDial rather than whatever
 * state the parent returns.
 */
package com.soltario.jad.cti.voice.state.outboundConcurrent;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class Dialing extends com.soltario.jad.cti.voice.state.outbound.Dialing {
	static final long serialVersionUID = 60;

	public Dialing(AbstractCTIStateMachine fsm){
		super(fsm);
	}
	
	@Override
	public String getClientStateName(){
		return CTIClientConstants.ClientState.INWORK_MEDIA_DIALING;
	}
	
	@Override
	public AbstractVoiceState onGeTpDisconnectedCustomer(GenericEvent genericEvent) throws Exception {
		// The parent's returned state is discarded; only its side effects are kept before
		// switching to ReadyToDial.
		super.onGeTpDisconnectedCustomer(genericEvent);
		return new ReadyToDial(getStateMachine());
	}
	
	@Override
	public AbstractVoiceState onGeCustomerDestinationBusy(GenericEvent genericEvent) throws Exception {
		super.onGeCustomerDestinationBusy(genericEvent);
		return new ReadyToDial(getStateMachine());
	}
	
	@Override
	public AbstractVoiceState onGeCustomerDestinationNotObtainable(GenericEvent genericEvent) throws Exception {
		super.onGeCustomerDestinationNotObtainable(genericEvent);
		return new ReadyToDial(getStateMachine());
	}
	
	public AbstractVoiceState onGeTpDisconnectedSuper(GenericEvent genericEvent) throws Exception {
		// Stores a message key, not display text, then removes the supervisor party;
		// onGeSupervisorDestinationBusy does the same with a different key.
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.supervisorNotObtainable");
		getPartyManager().removeSuper();
		return new ReadyToDial(getStateMachine());
	}
	
	public AbstractVoiceState onGeSupervisorDestinationBusy(GenericEvent genericEvent) throws Exception {
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.supervisorBusy");
		getPartyManager().removeSuper();
		return new ReadyToDial(getStateMachine());
	}
}
