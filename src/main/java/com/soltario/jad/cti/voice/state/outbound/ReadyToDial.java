/*
 * Outbound state in which the agent can place a call. Entering it counts one more call and starts
 * the outbound flow for the current DNIS. A dial click stores the typed number as the DNIS and
 * asks the switch to dial it. When the switch reports calling the customer, a ringing customer
 * party is added and the state moves to Dialing. Dialing, ringing, seizure, not-obtainable and
 * disconnect events get outbound-specific translations before any parent fallback, and ready
 * events are only logged as unexpected.
 */
package com.soltario.jad.cti.voice.state.outbound;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDestinationSeized;
import com.soltario.jad.cti.events.voice.cti.VceDialing;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VceRinging;
import com.soltario.jad.cti.events.voice.cti.failures.VceDestinationNotObtainable;
import com.soltario.jad.cti.party.CustomerParty;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractConsultState;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.Busy;
import com.soltario.jad.cti.voice.state.Disposition;
import com.soltario.jad.cti.voice.state.InCall;
import com.soltario.jad.cti.voice.state.ManualInCall;
import com.soltario.jad.logging.LogWrapper;

public class ReadyToDial extends Busy {

	private static final long serialVersionUID = 1L;

	public ReadyToDial(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public void onEnteringState() throws Exception {
		super.onEnteringState();

		// Every entry counts a call, so re-entering this state counts again.
		getPartyManager().increaseNumberOfCalls();
		getCtiBehaviorHandler().startOutboundFlow(getPartyManager().getDNIS());
	}

	@Override
	public AbstractCTIState getManualModeState() {
		// In manual mode this state maps to the manual in-call state.
		return new ManualInCall(getStateMachine());
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.READY_TO_DIAL;
	}

	@Override
	public AbstractVoiceState onGeCustomerDestinationBusy(GenericEvent event) throws Exception {
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.customerBusy");
		return new Disposition(getStateMachine());
	}

	public AbstractVoiceState onGeTpDisconnectedCustomer(GenericEvent event) throws Exception {
		// Reuses InCall's customer-disconnect handling through a temporary InCall on the same
		// machine. Its returned state is ignored and this state is kept.
		InCall st = new InCall(getStateMachine());
		st.setStateMachine(stateMachine);
		st.onGeTpDisconnectedCustomer(event);
		return this;
	}

	@Override
	public AbstractVoiceState onDialClicked(GenericEvent event) throws Exception {
		// The dialed number is stored as the DNIS before the dial request is sent.
		getPartyManager().setDNIS(event.getDn());
		getOperationProxy().dial(event.getDn(), event.getLocation());
		return null;
	}

	@Override
	public AbstractVoiceState onGeAgentStateReady(GenericEvent event) {
		LogWrapper.get(LogWrapper.CTI, this).error("Unexpected event in ReadyToDial state: Received ready event."); 
		return null;
	}

	@Override
    public AbstractVoiceState onReadyClicked(GenericEvent event) throws Exception {
		LogWrapper.get(LogWrapper.CTI, this).error("Unexpected event in ReadyToDial state: Received ready clicked event."); 
		return null;
	}

	public AbstractVoiceState onEndClicked(GenericEvent event) throws Exception {
		// An end click skips dialing and moves straight to the shared voice Disposition.
		return new com.soltario.jad.cti.voice.state.Disposition(getStateMachine());
	}

	@Override
	public AbstractVoiceState onGeTpCallingCustomer(GenericEvent event) throws Exception {
        // The new customer gets the event's DN and call id with status ringing. Dialing's role
        // matching later compares answers against this call id.
        getPartyManager().add(new CustomerParty(event.getDn(), event.getCallId(), "STATUS_RINGING"));
        return new Dialing(getStateMachine());
	}

	@Override
	public GenericEvent translateToGenericEvent(VceDialing event) throws Exception {

		GenericEvent genericEvent = translateOutboundCallEvent(event);
		
		return (genericEvent != null ? genericEvent : super.translateToGenericEvent(event));
	}

	@Override
	public GenericEvent translateToGenericEvent(VceRinging event) throws Exception {

		GenericEvent genericEvent = translateOutboundCallEvent(event);
		
		return (genericEvent != null ? genericEvent : super.translateToGenericEvent(event));
	}
	
	@Override
	public GenericEvent translateToGenericEvent(VceDestinationSeized event) throws Exception {
		// Translations are tried in order: outbound, then forwarding via AbstractConsultState,
		// then the parent. The first non-null result wins.
		GenericEvent genericEvent = translateOutboundCallEvent(event);
		if(genericEvent!=null) {
			return genericEvent;
		}
		genericEvent = AbstractConsultState.translateForwardingGenericEvent(event, getPartyManager());
		if(genericEvent!=null) {
			return genericEvent;
		}
		return super.translateToGenericEvent(event);
	}
	
	public GenericEvent translateToGenericEvent(VceDestinationNotObtainable event) throws Exception {
		// Every not-obtainable event here is named a customer failure, with no party check.
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeCustomerDestinationNotObtainable");
		return  genericEvent;
	}

    @Override
    public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception {
        GenericEvent genericEvent = new GenericEvent(event);
        // A disconnect on the current customer DN counts as not obtainable, and one on a previous
        // customer DN becomes GeNoOperation. Any other DN goes to the parent translation.
        if (getPartyManager().isCustomerDn(event.getDn())) {
            genericEvent.setEventName("GeCustomerDestinationNotObtainable");
            return genericEvent;
        }
        if (getPartyManager().isOldCustomerDn(event.getDn())) {
            genericEvent.setEventName("GeNoOperation");
            return genericEvent;
        }
        return super.translateToGenericEvent(event);
    }
	
	
}
