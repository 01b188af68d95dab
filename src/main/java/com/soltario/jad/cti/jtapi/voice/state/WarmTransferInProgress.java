/*
 * Warm-transfer-in-progress state that ignores dialing, sorts talking events into customer
 * retrieve, no-op or parent translation, and reroutes supervisor disconnect and busy events to the
 * reconnect path and to ConsultInProgress.
 */
package com.soltario.jad.cti.jtapi.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDialing;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class WarmTransferInProgress extends com.soltario.jad.cti.voice.state.WarmTransferInProgress {

	private static final long serialVersionUID = 1L;

	public WarmTransferInProgress(AbstractCTIStateMachine aCTIStateMachine) {
		super(aCTIStateMachine);
	}
	
	
	public GenericEvent translateToGenericEvent(VceDialing aCallEvent) throws Exception {
		GenericEvent ceResult = new GenericEvent(aCallEvent);
		ceResult.setEventName("GeNoOperation");
		return ceResult;
    }
	/**
	 * Checks run in order: a customer-related talking event with no supervisor is a customer
	 * retrieve; otherwise an event with no second DN is ignored; only events with a second DN
	 * reach the parent.
	 */
	public GenericEvent translateToGenericEvent(VceTalking aCallEvent) throws Exception {
		
	    if (getPartyManager().isCustomerRelated(aCallEvent) && !getPartyManager().hasSupervisor()){
	        GenericEvent ce = new GenericEvent(aCallEvent);
	        ce.setEventName("GeTpRetrievedCustomer");
	        return ce;
	     } else if (aCallEvent.getSecondDn() == null) {
			GenericEvent ce = new GenericEvent(aCallEvent);
			ce.setEventName("GeNoOperation");
			return ce;
		} else {
		    return super.translateToGenericEvent(aCallEvent);
		}
	}
	
	public AbstractVoiceState onGeSuperAnswered(GenericEvent ceu) throws Exception {
	    // Stores the answering call ID on the supervisor before the parent handles the answer; a
	    // supervisor must already be recorded.
	    getPartyManager().getSupervisor().setCallId(ceu.getCallId());
	    return super.onGeSuperAnswered(ceu);
	}
	
	public AbstractVoiceState onGeTpDisconnectedSuper(GenericEvent genericEvent) throws Exception {
		// A supervisor disconnect here is handled exactly as a reconnect.
		return onGeTpReconnected(genericEvent);
	}
	
	public AbstractVoiceState onGeSupervisorDestinationBusy(GenericEvent genericEvent) throws Exception{
		// Delegates to a temporary ConsultInProgress on the same state machine and returns
		// whatever state it yields.
		return new ConsultInProgress(stateMachine).onGeSupervisorDestinationBusy(genericEvent);
	}
	
}
