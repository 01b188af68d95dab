/*
 * Cisco ringing state. It maps repeated inbound-call events to GeNoOperation. A transfer
 * notification becomes GeTpAnsweredTransferredCall, whose handler updates the customer's DN. The
 * call is answered automatically once its call id changes.
 */
package com.soltario.jad.cti.cisco.voice.state;

import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceCallIdChanged;
import com.soltario.jad.cti.events.voice.cti.VceInboundCall;
import com.soltario.jad.cti.events.voice.cti.VceTransferred;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class Ringing extends com.soltario.jad.cti.voice.state.Ringing{
	private static final long serialVersionUID = 1L;

	public Ringing(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	@Override
	public GenericEvent translateToGenericEvent(VceInboundCall event) throws Exception{
		GenericEvent genericEvent = new GenericEvent(
				event);
		genericEvent.setEventName("GeNoOperation");
		return genericEvent;
	}
	
	
	@Override
	public GenericEvent translateToGenericEvent(VceTransferred event) throws Exception{
		GenericEvent genericEvent = new GenericEvent(
				event);
		// This name matches onGeTpAnsweredTransferredCall below.
		genericEvent.setEventName("GeTpAnsweredTransferredCall");
		return genericEvent;
	}
	
	public AbstractVoiceState onGeTpAnsweredTransferredCall(GenericEvent genericEvent) throws CTIException {
		// Only the customer's DN changes here; null is returned instead of a next state.
		getPartyManager().getCustomer().setDn(genericEvent.getDn());
		return null;
	}
	
	
	
	@Override
	public GenericEvent translateToGenericEvent(VceCallIdChanged event)
			throws Exception {
		// The base translation runs first, and autoAnswerCall is issued only after the call-id
		// change has been translated.
		GenericEvent genericEvent = super.translateToGenericEvent(event);
		
		autoAnswerCall();
		
		return genericEvent;
	}
}
