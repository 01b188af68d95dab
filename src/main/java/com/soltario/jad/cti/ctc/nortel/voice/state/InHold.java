/*
 * Hold state that suppresses some CTI errors and turns a disconnect on the customer's call into a
 * customer-disconnected event.
 */
package com.soltario.jad.cti.ctc.nortel.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.failures.VceError;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class InHold extends com.soltario.jad.cti.jtapi.voice.state.InHold {
	private static final long serialVersionUID = 1L;

	public InHold(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	public GenericEvent translateToGenericEvent(VceError event) throws Exception {
				GenericEvent genericEvent = new GenericEvent(event);
		// Suppressed when the error carries call id "0", or when a supervisor is being dialled
		// (STATUS_ABOUT_TO_BE_CALLED) and its DN matches the error DN; other errors go to the
		// inherited other-party-conferenced translation, not the parent's error translation.
		if ( "0".equalsIgnoreCase(event.getCallId()) ||
				(getPartyManager().hasSupervisor() && getPartyManager().getSupervisor().getStatus().equalsIgnoreCase("STATUS_ABOUT_TO_BE_CALLED") && getPartyManager().getSupervisor().getDN().equalsIgnoreCase(event.getDn()))) {
			genericEvent.setEventName("GeNoOperation");
		} else {
			return super.translateOtherPartyConferencedEvent(event);			
		}
		return genericEvent;
	}
	
	@Override
	public GenericEvent translateToGenericEvent(VceDisconnected event)
			throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		// Matched on call id alone, ignoring DNs; with no customer the parent translation is used.
		if (getPartyManager().hasCustomer() && getPartyManager().getCustomer().getCallId().equalsIgnoreCase(event.getCallId())) {
			genericEvent.setEventName("GeTpDisconnectedCustomer");
		} else {
			return super.translateToGenericEvent(event);			
		}
		return genericEvent;
	}
	
}
