/*
 * Outbound dialing state for JTAPI that changes how some raw voice events become generic events
 * and records the customer's call id on answer. Each translate method either names the generic
 * event itself or falls back to the parent's translation. The answer handler updates the party
 * manager before handing over to the parent's own handling.
 */
package com.soltario.jad.cti.jtapi.voice.state.outbound;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDialing;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class Dialing extends com.soltario.jad.cti.voice.state.outbound.Dialing {

	private static final long serialVersionUID = 1L;

	public Dialing(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	@Override
	public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		// Only a disconnect on the customer's DN is renamed here; a disconnect on any other DN
		// keeps the parent's translation.
		if (this.getPartyManager().isCustomerDn(event.getDn())) {
			genericEvent.setEventName("GeTpDisconnectedCustomer");
		} else {
			return super.translateToGenericEvent(event);
		}
		return genericEvent;		
	}
	
	public GenericEvent translateToGenericEvent(VceDialing event) throws Exception {
		// Dialing events are not passed on to the state machine in this state
		return null;
	}
	
	@Override
	public GenericEvent translateToGenericEvent(VceTalking event) throws Exception {
		// Talking with no second DN becomes a no-op event instead of the parent's translation.
		if(event.getSecondDn() == null){
			GenericEvent genericEvent =  new GenericEvent(event);
			genericEvent.setEventName("GeNoOperation");
			return genericEvent;
		}else {
			return super.translateToGenericEvent(event);
		}
	}
	
	@Override
	public AbstractVoiceState onGeCustomerAnswered(GenericEvent genericEvent) throws Exception {
		// The call id is stored on the customer party before the parent handler runs, so it is
		// already set during that handling.
		this.getPartyManager().getCustomer().setCallId(genericEvent.getCallId());
		return super.onGeCustomerAnswered(genericEvent);
	}
}
