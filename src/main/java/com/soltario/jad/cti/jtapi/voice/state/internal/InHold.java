/*
 * Internal hold state for JTAPI, possibly with a customer alongside the calling agent. Disconnects
 * are classified by the DN that dropped, and a transfer swaps the calling agent for a customer.
 * Unhold works in two phases: onOffHoldClicked sets the agent's flag and asks the proxy for
 * holdOff. Only a VceTalking that arrives while the flag is set is then translated.
 */
package com.soltario.jad.cti.jtapi.voice.state.internal;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.jtapi.voice.state.InHoldTransferred;
import com.soltario.jad.cti.party.CustomerParty;
import com.soltario.jad.cti.party.IPartyInfo;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class InHold extends com.soltario.jad.cti.voice.state.internal.InHold {
	static final long serialVersionUID = 72L;

	public InHold(AbstractCTIStateMachine currentStateMachineReference) {
		super(currentStateMachineReference);
	}

	// The calling agent becomes the customer, keeping its attached data
	@Override
	public AbstractVoiceState onGeTransferred(GenericEvent genericEvent) throws Exception {
		// The attached data is captured before removeCallingAgent and then set on the new
		// customer, so it survives the party swap.
		Object attachedData = getPartyManager().getCallingAgent().getAttachedData();
		getPartyManager().removeCallingAgent();
		getPartyManager().add(new CustomerParty(genericEvent.getDn(), genericEvent.getCallId(), "STATUS_INCALL"));
		getPartyManager().getCustomer().setAttachedData(attachedData);

		getCtiBehaviorHandler().internalCallBecomesBusiness(getPartyManager().getDNIS());

		getOperationProxy().checkTransferredData(attachedData);

		return new InHoldTransferred(getStateMachine());
	}

	@Override
	public AbstractVoiceState onOffHoldClicked(GenericEvent genericEvent) throws Exception {
		getPartyManager().getAgent().setUnHoldPressed(true);
		IPartyInfo partyInCall = getPartyManager().getOtherPartyInInternal();
		getOperationProxy().holdOff(partyInCall.getCallId(), partyInCall.getDN());
		return null;
	}

	@Override
	public GenericEvent translateToGenericEvent(VceTalking event) throws Exception {
		// A VceTalking with no preceding unhold click returns null.
		if (!getPartyManager().getAgent().isUnHoldPressed())
			return null;

		getPartyManager().getAgent().setUnHoldPressed(false);
		// The flag is cleared first, so one click yields one retrieval. With both a customer and a
		// calling agent present, the retrieval is a conference. Otherwise the calling-agent
		// retrieval is tried, falling back to the parent when it gives null.
		if (getPartyManager().hasCustomer() && getPartyManager().hasCallingAgent()) {
			GenericEvent genericEvent = new GenericEvent(event);
			genericEvent.setEventName("GeTpRetrievedConference");

			return genericEvent;
		}
		GenericEvent genericEvent = translateTpRetrievedCallingAgentEvent(event);
		return genericEvent != null ? genericEvent : super.translateToGenericEvent(event);
	}

	@Override
	public AbstractVoiceState onGeTpDisconnectedCallingAgent(GenericEvent genericEvent) throws Exception {
		PartyManager partyManager = getPartyManager();

		// Before the calling agent is removed, the customer takes over its call id and the ANI is
		// set to the customer's DN.
		if (partyManager.hasCallingAgent() && partyManager.hasCustomer()) {
			// TODO: duplicated in two states, extract this code
			partyManager.getCustomer().setCallId(partyManager.getCallingAgent().getCallId());
			partyManager.setANI(partyManager.getCustomer().getDN());
		}

		partyManager.removeCallingAgent();

		// If a customer remains, the call becomes business, a hold event is queued for the
		// customer and FirstInCall follows. If none remains, the generic InCall handles the
		// disconnect by call id and returns the next state.
		if (partyManager.hasCustomer()) {
			getCtiBehaviorHandler().internalCallBecomesBusiness(getPartyManager().getDNIS());

			// After disconnecting the internal call, send the hold event for
			// the remaining customer.
			putHoldEventOnQueue();

			return new com.soltario.jad.cti.voice.state.internal.FirstInCall(getStateMachine());
		} else {
			return new com.soltario.jad.cti.voice.state.internal.InCall(getStateMachine())
					.handleInternalDisconnected(genericEvent.getCallId());
		}
	}

	@Override
	public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		PartyManager partyManager = getPartyManager();
		// The checks run calling agent, then customer, then agent, so the first match names the
		// event. Unmatched DNs go to the parent.
		if (partyManager.isCallingAgentDn(event.getDn())) {
			genericEvent.setEventName("GeTpDisconnectedCallingAgent");
			return genericEvent;
		}
		if (partyManager.isCustomerDn(event.getDn())) {
			genericEvent.setEventName("GeTpDisconnectedCustomer");
			return genericEvent;
		}
		
		if (partyManager.isAgentDn(event.getDn())) {
			genericEvent.setEventName("GeTpDisconnectedAgentFromConference");
			return genericEvent;
		}
		return super.translateToGenericEvent(event);
	}
}
