/*
 * Internal state for a transferred call that is in a conference, under JTAPI. Conference
 * notifications become no-ops, and disconnects are classified by the DN that dropped. When the
 * agent leaves the conference, the internal call ends, the calling agent and the customer are
 * removed, and the machine moves to TransferredConferencedCallEnded.
 */
package com.soltario.jad.cti.jtapi.voice.state.internal;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceConferenced;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VceOtherPartyConferenced;
import com.soltario.jad.cti.jtapi.voice.state.TransferredConferencedCallEnded;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class InTransferredConferencedCall extends com.soltario.jad.cti.voice.state.internal.InTransferredConferencedCall {
	private static final long serialVersionUID = 1L;

	public InTransferredConferencedCall(AbstractCTIStateMachine currentStateMachineReference) {
		super(currentStateMachineReference);
	}

	@Override
	public GenericEvent translateToGenericEvent(VceOtherPartyConferenced event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeNoOperation");

		return genericEvent;
	}

	@Override
	public GenericEvent translateToGenericEvent(VceConferenced event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeNoOperation");

		return genericEvent;
	}

	@Override
	public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		PartyManager partyManager = getPartyManager();

		// The calling agent is checked before the customer and the agent. DNs that match none of
		// them go to the parent translation.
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

	public AbstractVoiceState onGeTpDisconnectedAgentFromConference(GenericEvent genericEvent) throws Exception {
		// The calling agent's call id is read before that party is removed, and then the customer
		// is removed too.
		getCtiBehaviorHandler().endInternalCall(getPartyManager().getCallingAgent().getCallId());
		getPartyManager().removeCallingAgent();
		getPartyManager().removeCustomer();

		return new TransferredConferencedCallEnded(stateMachine);
	}

	@Override
	public AbstractVoiceState onGeTpDisconnectedCallingAgent(GenericEvent genericEvent) throws Exception {
		PartyManager partyManager = getPartyManager();

		// The calling agent's call id moves to the customer and the ANI is set from the customer's
		// DN. Only then does the parent handler pick the next state.
		if (partyManager.hasCallingAgent() && partyManager.hasCustomer()) {
			// TODO: duplicated in two states, extract this code
			partyManager.getCustomer().setCallId(partyManager.getCallingAgent().getCallId());
			partyManager.setANI(partyManager.getCustomer().getDN());
		}

		AbstractVoiceState state = super.onGeTpDisconnectedCallingAgent(genericEvent);

		return state;
	}
}
