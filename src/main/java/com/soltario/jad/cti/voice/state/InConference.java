/*
 * Handles a conference among the agent, customer and supervisor. Party-deleted and disconnect
 * events from the switch are renamed by which party left, and the matching handlers update the
 * party manager. A supervisor leaving returns to InCall with the customer. The agent leaving ends
 * both calls and moves to CallEnded.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VcePartyDeletedFromConference;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class InConference extends AbstractCallState {
	private static final long serialVersionUID = 1L;

	public InConference(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.INCONFERENCE;
	}

	public AbstractVoiceState onGeTpDisconnectedCustomer(GenericEvent genericEvent) throws Exception {
		// The supervisor is marked back in call before the shared handler decides what follows the
		// customer leaving.
		getPartyManager().getSupervisor().setStatus("STATUS_INCALL");
		return handleCustomerDisconnectDuringConfOrConsult();
	}

	public AbstractVoiceState onGeTpDisconnectedSuper(GenericEvent genericEvent) throws Exception {
		getPartyManager().removeSuper();
		getPartyManager().getCustomer().setStatus("STATUS_INCALL");
		return new InCall(getStateMachine());
	}

	public AbstractVoiceState onGeTpDisconnectedAgentFromConference(GenericEvent genericEvent) throws Exception {		
		getPartyManager().removeSuper();
		getPartyManager().removeCustomer();
		// The business call is ended, then the internal call named by the event's call id.
		getCtiBehaviorHandler().endBusinessCall();
		getCtiBehaviorHandler().endInternalCall(genericEvent.getCallId());
		return new CallEnded(getStateMachine());
	}

	public AbstractVoiceState onEndClicked(GenericEvent genericEvent) throws Exception {
		getOperationProxy().disconnect(getPartyManager().getCustomer().getCallId(),
				getPartyManager().getCustomer().getDN());
		return null;
	}

	public GenericEvent translateToGenericEvent(VcePartyDeletedFromConference event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		// A deletion of the customer's DN is always a customer disconnect, whatever the party
		// count.
		if (getPartyManager().isCustomerDn(event.getDn())) {
			genericEvent.setEventName("GeTpDisconnectedCustomer");
			return genericEvent;
		// a supervisor-related deletion with more than one party involved is handled as a customer disconnect
		} else if (!isOnlyOnePartyInvolved(event) && getPartyManager().isSupervisorRelated(event)) {
			genericEvent.setEventName("GeTpDisconnectedCustomer");
			return genericEvent;
		}

		// Every other deletion, including a single-party supervisor-related one, is treated as the
		// supervisor leaving.
		genericEvent.setEventName("GeTpDisconnectedSuper");
		return genericEvent;
	}

	@Override
	public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);

		// The customer's DN in either slot, with more than one party involved, means the agent
		// left the conference. Otherwise the base translation applies.
		if ((getPartyManager().isCustomerDn(event.getDn()) || getPartyManager().isCustomerDn(event.getSecondDn())) &&
				!isOnlyOnePartyInvolved(event)) {
			genericEvent.setEventName("GeTpDisconnectedAgentFromConference");
			return genericEvent;
		}
		return super.translateToGenericEvent(event);
	}
}
