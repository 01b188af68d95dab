package com.soltario.jad.cti.cisco.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

/**
 * In Call substate, in which one party is held
 * on the Agent's end. The agent can switch back and forth between
 * his consult party and his customer.
 * 
 * This state is a Cisco specific override of the superclass state.
 * 
 */
public class InCallToggleConsultationInHold extends com.soltario.jad.cti.voice.state.InCallToggleConsultationInHold {
	private static final long serialVersionUID = 1L;

	public InCallToggleConsultationInHold(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	@Override
	public GenericEvent translateToGenericEvent(VceTalking event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		// A talking event on the supervisor's call id, matched exactly and case-sensitively, means
		// the supervisor was retrieved. Any other call id counts as the customer. A supervisor
		// party must exist.
		if(this.getPartyManager().getSupervisor().getCallId().equals(event.getCallId()))
			genericEvent.setEventName("GeTpRetrievedSuper");
		else genericEvent.setEventName("GeTpRetrievedCustomer");
		return genericEvent;
	}
}
