/*
 * Handles a consultation in which the agent talks to a supervisor while the customer waits. Join
 * and transfer buttons send requests through the operation proxy and return null, and their
 * failures keep this same state object with an error message. A GeConferenced event folds both
 * separate calls into the conference call id and moves to InConference. Hold events move to InHold
 * or the consultation toggle.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceConferenced;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class InConsultation extends AbstractConsultState {
	private static final long serialVersionUID = 1L;

	public InConsultation(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.INCONSULTATION;
	}

	public GenericEvent translateToGenericEvent(VceConferenced event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		// Every VceConferenced is named GeConferenced here, with no check of which DN it concerns.
		genericEvent.setEventName("GeConferenced");
		return genericEvent;
	}

	public AbstractVoiceState onJoinClicked(GenericEvent genericEvent) throws Exception {
		getOperationProxy().joinConference(getPartyManager().getCustomer().getCallId(),
				getPartyManager().getCustomer().getDN(), getPartyManager().getSupervisor().getCallId(),
				getPartyManager().getSupervisor().getDN(), 
				getAttachedData("joinConference"));

		return null;
	}

	public AbstractVoiceState onJoinConferenceFailed(GenericEvent event) throws Exception {
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.joinFailed");
		// Returns this rather than a new object, so the consultation keeps its current state
		// instance.
		return this;
	}

	public AbstractVoiceState onGeReturnFromConsultation(GenericEvent genericEvent) throws Exception {
		// The inherited handler drops the supervisor, then InHold's retrieve-customer handling
		// picks the next state.
		onGeTpDisconnectedSuper(genericEvent);
		InHold st = new InHold(getStateMachine());
		return st.onGeTpRetrievedCustomer(genericEvent);
	}

	public AbstractVoiceState onTransferFromConsultClicked(GenericEvent genericEvent) throws Exception {
		getOperationProxy().transferFromConsultation(getPartyManager().getCustomer().getCallId(),
				getPartyManager().getCustomer().getDN(), getPartyManager().getSupervisor().getCallId(),
				getPartyManager().getSupervisor().getDN(), 
				getAttachedData("transferFromConsultation"));
		return null;
	}

	public AbstractVoiceState onTransferFromConsultationFailed(GenericEvent event) throws Exception {
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.transferFailed");
		return this;
	}

	public AbstractVoiceState onGeConferenced(GenericEvent genericEvent) throws Exception {
		// supervisor's call id 
		if(!genericEvent.getCallId().equalsIgnoreCase(getPartyManager().getSupervisor().getCallId())){
			getStateMachine().removeCallById(getPartyManager().getSupervisor().getCallId());
		}
		
		getPartyManager().getSupervisor().setStatus("STATUS_INCONFERENCE");
		getPartyManager().getSupervisor().setCallId(genericEvent.getCallId());
		
		// customer's call id -> merge the customer.        
		if(!genericEvent.getCallId().equalsIgnoreCase(getPartyManager().getCustomer().getCallId())){
			// drop the customer's separate call from the call list
			getStateMachine().removeCallById(getPartyManager().getCustomer().getCallId());
		}
		// After this, customer and supervisor share the conference call id. Example: supervisor
		// "c2", customer "c1", event "c1" removes only "c2".
		getPartyManager().getCustomer().setStatus("STATUS_INCONFERENCE");
		getPartyManager().getCustomer().setCallId(genericEvent.getCallId());
		
		return new InConference(getStateMachine());
	}

	public AbstractVoiceState onGeTpHeldCustomer(GenericEvent genericEvent) throws Exception {
		return new InHold(getStateMachine());
	}

	public AbstractVoiceState onGeTpHeldSuper(GenericEvent genericEvent) throws Exception {
		// Holding the supervisor moves to the held side of the consultation toggle rather than to
		// InHold.
		return new InCallToggleConsultationInHold(getStateMachine());
	}
}
