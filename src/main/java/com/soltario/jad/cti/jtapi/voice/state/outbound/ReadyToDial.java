/*
 * Outbound ready-to-dial state for JTAPI that turns a failed dial into a disconnect, an error
 * message key and a move to the generic disposition state. Disconnect and busy events are renamed
 * only when the party manager holds a customer. The busy handler and the not-obtainable handler
 * share one path. A forwarded dial hands the event to the shared forwarding helper and then moves
 * to this package's Dialing state.
 */
package com.soltario.jad.cti.jtapi.voice.state.outbound;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDestinationBusy;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractConsultState;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class ReadyToDial extends com.soltario.jad.cti.voice.state.outbound.ReadyToDial {

	static final long serialVersionUID = 84;
	
	public ReadyToDial(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	public AbstractVoiceState onGeCustomerDestinationNotObtainable(GenericEvent eventData) throws Exception {
		// The disconnect runs before the error key is stored. The next state is the generic voice
		// Disposition, not the JTAPI one.
		this.getOperationProxy().disconnect("0", eventData.getDn());	
		this.getPartyManager()
				.setErrorMessage(
						"application.javascript.ctiCallInfoBar.label.errorMessage.customerNotObtainable");	
		return new com.soltario.jad.cti.voice.state.Disposition(
				this.getStateMachine());
	}

	@Override
	public AbstractVoiceState onGeCustomerDestinationBusy(GenericEvent eventData) throws Exception {
		return onGeCustomerDestinationNotObtainable(eventData);
	}
	
	public AbstractVoiceState onGeTpDialedCallForwarded(GenericEvent eventData) throws Exception{
		AbstractConsultState.handleForwarding(eventData, this.getPartyManager());
		
		return new Dialing(this.getStateMachine());
	}
	
	@Override
	public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception {
		GenericEvent genericEvent =  new GenericEvent(event);
		// Without a customer, a disconnect becomes a no-op event. With a customer it takes the
		// not-obtainable path above, which disconnects and moves to Disposition.
		if (this.getPartyManager().hasCustomer()) {
			genericEvent.setEventName("GeCustomerDestinationNotObtainable");
		} else {
			genericEvent.setEventName("GeNoOperation");
		}
		return genericEvent;		
	}
	
	@Override
	public GenericEvent translateToGenericEvent(VceDestinationBusy event) throws Exception {
		GenericEvent genericEvent =  new GenericEvent(event);
		// Without a customer, the busy event keeps the parent's translation.
		if (this.getPartyManager().hasCustomer()) {
			genericEvent.setEventName("GeCustomerDestinationBusy");
		} else {
			return super.translateToGenericEvent(event);
		}
		return genericEvent;		
	}

}
