/*
 * Consultation state that treats a customer-related off-hold as returning from consultation and
 * drives conference joins of the customer and supervisor legs.
 */
package com.soltario.jad.cti.ctc.nortel.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceOffHold;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class InConsultation extends com.soltario.jad.cti.voice.state.InConsultation {
	private static final long serialVersionUID = 1L;

	public InConsultation(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	public GenericEvent translateToGenericEvent(VceOffHold event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		if (getPartyManager().isCustomerRelated(event)) {
			genericEvent.setEventName("GeReturnFromConsultation");
			return genericEvent;			
		} else {
			return super.translateToGenericEvent(event);
		}
	}

	public AbstractVoiceState onJoinFailedSuperNotInCall(GenericEvent genericEvent) throws Exception {
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.joinFailSuperNotInCall");
		// The inherited return-call handling runs for its side effects; its returned state is
		// discarded and this state is kept, with the join-failure message already set.
		onReturnCallClicked(genericEvent);
		return this;
	}
	
	@Override
	public AbstractVoiceState onJoinClicked(GenericEvent genericEvent) throws Exception {
		// Sends one join request with the customer call id and DN, the supervisor call id and DN,
		// and the attached data for the joinConference key, then returns null instead of a state.
		getOperationProxy().joinConference(getPartyManager().getCustomer().getCallId(), getPartyManager().getCustomer().getDN(),  
											   getPartyManager().getSupervisor().getCallId(), getPartyManager().getSupervisor().getDN(), 
											   getAttachedData("joinConference"));
		return null;
	}
}
