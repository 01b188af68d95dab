package com.soltario.jad.cti.cisco.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

/**
 * Warm Transfer in progress, in which one party is held
 * on the Agent's end.
 * 
 * This state is a Cisco specific override of the superclass state.
 * 
 */
public class InCallToggleWarmTransferInHold extends com.soltario.jad.cti.voice.state.InCallToggleWarmTransferInHold {
	private static final long serialVersionUID = 1L;

	public InCallToggleWarmTransferInHold(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	@Override
	public GenericEvent translateToGenericEvent(VceTalking event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		// Same rule as the consultation toggle: an exact match on the supervisor's call id means
		// the supervisor, otherwise the customer. A supervisor party is required.
		if(this.getPartyManager().getSupervisor().getCallId().equals(event.getCallId()))
			genericEvent.setEventName("GeTpRetrievedSuper");
		else genericEvent.setEventName("GeTpRetrievedCustomer");
		return genericEvent;
	}
}
