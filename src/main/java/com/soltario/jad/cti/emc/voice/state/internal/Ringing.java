/*
 * Adapts the generic internal ringing state to EMC. The busy and ready buttons set the agent
 * status, and answering uses the calling agent's call id. A talking event whose reason is a
 * transfer becomes GeTransferred, which replaces the calling agent with a customer party and moves
 * to FirstInCall; other talking events use the inherited translation. Inbound-call events are
 * ignored while ringing by turning them into a no-operation event.
 */
package com.soltario.jad.cti.emc.voice.state.internal;

import com.soltario.jad.cti.emc.EMCCallEventCause;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceInboundCall;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.party.CustomerParty;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.internal.FirstInCall;

public class Ringing extends com.soltario.jad.cti.voice.state.internal.Ringing {

    private static final long serialVersionUID = 1L;
            
    /**
     * Instantiates a new ringing.
     *
     * @param stateMachine
     *            the state machine
     */
    public Ringing(final AbstractCTIStateMachine stateMachine) {
        super(stateMachine);
    }
    
    public AbstractVoiceState onBusyClicked(final GenericEvent event)
            throws Exception {
        // The busy flag is set before the status request. The reason code comes from the user's
        // selection in the voice information, and null is returned instead of a new state.
        setBusyFlag(true);
        getOperationProxy().setAgentStatus("notready",
                getVoiceInformation().getUserSelectedReasonCode());
        return null;
    }
    
    public AbstractVoiceState onReadyClicked(final GenericEvent event)
            throws Exception {
        // Clears the busy flag and requests "ready" with no reason code, returning null like the
        // busy handler.
        setBusyFlag(false);
        getOperationProxy().setAgentStatus("ready", null);
        return null;
    }

    @Override
    public AbstractVoiceState onAnswerClicked(final GenericEvent genericEvent)
            throws Exception {

        // The call is answered on the calling agent's call id from the agent's own DN.
        getOperationProxy().answer(
                getPartyManager().getCallingAgent().getCallId(),
                getPartyManager().getAgent().getDN());

        return null;
    }
    
    @Override
	public GenericEvent translateToGenericEvent(final VceTalking event) throws Exception {
		// Matches when the event reason equals the name of the transfer constant; the party
		// manager is updated before the event is renamed.
		if (EMCCallEventCause.transfer.name().equals(event.getEventReason())) {
			updatePartyManagerUponTransfered(event);
	        final GenericEvent genericEvent = new GenericEvent(event);
	        final String customerDn = event.getDn();
	        final String customerCallId = event.getCallId();
	        // The generic event takes the event's DN and call id, which onGeTransferred then
	        // treats as the customer's.
	        genericEvent.setDn(customerDn);
	        genericEvent.setCallId(customerCallId);
		    genericEvent.setEventName("GeTransferred");
		    return genericEvent;
		} else {
			GenericEvent genericEvent = super.translateToGenericEvent(event);
			return genericEvent;
		}
	}
    
	public AbstractVoiceState onGeTransferred(GenericEvent genericEvent) throws Exception {
		final Object attachedData = getPartyManager().getCallingAgent()
				.getAttachedData();
		final String callingAgentDn = getPartyManager().getCallingAgent()
				.getDN();
		final String eventDn = genericEvent.getDn();
		String customerDn = null;
		// If the event DN equals the calling agent DN, the new customer gets a null DN; any other
		// DN becomes the customer DN.
		if (!callingAgentDn.equals(eventDn)) {
			customerDn = eventDn;
		}

		// Unlike the InCall version, no unique id is carried over; only the attached data saved
		// above moves to the new customer.
		getPartyManager().removeCallingAgent();
		getPartyManager().add(
				new CustomerParty(customerDn, genericEvent.getCallId(),
						"STATUS_INCALL"));
		getPartyManager().getCustomer().setAttachedData(attachedData);
		getCtiBehaviorHandler().internalCallBecomesBusiness(
				getPartyManager().getDNIS());
		getOperationProxy().checkTransferredData(attachedData);

		return new FirstInCall(getStateMachine());
	}

	@Override
	public GenericEvent translateToGenericEvent(VceInboundCall event) throws Exception {
	    // Any inbound-call event during ringing becomes a no-operation generic event.
	    return getGenericNoOperationEvent(event);
	}
}
