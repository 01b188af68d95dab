/*
 * Adapts the generic internal-call state to EMC: the end button disconnects the other internal
 * party, and conference and transfer events rewrite call ids and unique ids on the parties held by
 * the PartyManager. Each conference handler changes party data both before and after calling the
 * inherited handler, so the inherited logic sees the updated calling-agent call id. A transfer
 * turns the internal call into a business call with a new customer party and moves to FirstInCall.
 */
package com.soltario.jad.cti.emc.voice.state.internal;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.party.CustomerParty;
import com.soltario.jad.cti.party.IPartyInfo;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.internal.FirstInCall;

public class InCall extends com.soltario.jad.cti.voice.state.internal.InCall {

    private static final long serialVersionUID = 1L;

    /**
     * Instantiates a new in call.
     * 
     * @param stateMachine
     *            the state machine
     */
    public InCall(final AbstractCTIStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public AbstractVoiceState onEndClicked(GenericEvent genericEvent)
            throws Exception {
        // The lookup may return null when no other internal party exists, and then no disconnect
        // is sent.
        final IPartyInfo partyInCall = getPartyManager()
                .getOtherPartyInInternal();
        if (partyInCall != null) {
            getOperationProxy().disconnect(partyInCall.getCallId(),
                    getPartyManager().getAgent().getDN());
        }
        // Returns null instead of a state object; only the disconnect request is issued here.
        return null;
    }

    @Override
    public AbstractVoiceState onGeOtherPartyConferenced(
            final GenericEvent genericEvent) throws Exception {
        final PartyManager partyManager = getPartyManager();

        // Only when both a calling agent and a customer exist does the customer take over the
        // calling agent's current call id, and the ANI becomes the customer's DN.
        if (partyManager.hasCallingAgent() && partyManager.hasCustomer()) {
            partyManager.getCustomer().setCallId(
                    partyManager.getCallingAgent().getCallId());
            partyManager.setANI(partyManager.getCustomer().getDN());
        }
        // This runs before the inherited handler, so that handler sees the calling agent already
        // on the second call id.
        partyManager.getCallingAgent().setCallId(
                genericEvent.getSecondCallId());

        AbstractVoiceState state = super.onGeOtherPartyConferenced(genericEvent);

        // After the inherited handler, the customer also moves to the second call id and copies
        // the calling agent's unique id as it stands at that point.
        partyManager.getCustomer().setCallId(genericEvent.getSecondCallId());
        partyManager.getCustomer().setUniqueId(
                getPartyManager().getCallingAgent().getUniqueId());
        partyManager.getCustomer().setTransferredUniqueId(
                genericEvent.getTransferredUniqueId());

        return state;
    }

    @Override
    public AbstractVoiceState onGeTransferred(GenericEvent genericEvent)
            throws Exception {
        // Attached data, DN and unique id are read before removeCallingAgent, because they come
        // from the party that is then removed.
        final Object attachedData = getPartyManager().getCallingAgent()
                .getAttachedData();
        final String callingAgentDn = getPartyManager().getCallingAgent()
                .getDN();
        final String eventDn = genericEvent.getDn();
        String customerDn = null;
        // For example, with calling agent DN "2001", an event DN of "2001" leaves the customer DN
        // null, while an event DN of "5550" makes it the customer DN.
        if (!callingAgentDn.equals(eventDn)) {
            customerDn = eventDn;
        }

        String uniqueId = getPartyManager().getCallingAgent().getUniqueId();

        getPartyManager().removeCallingAgent();
        // The new customer party uses the event's call id and the status "STATUS_INCALL", and then
        // receives the saved attached data and unique id.
        getPartyManager().add(
                new CustomerParty(customerDn, genericEvent.getCallId(),
                        "STATUS_INCALL"));
        getPartyManager().getCustomer().setAttachedData(attachedData);
        getPartyManager().getCustomer().setUniqueId(uniqueId);
        getCtiBehaviorHandler().internalCallBecomesBusiness(
                getPartyManager().getDNIS());
        getOperationProxy().checkTransferredData(attachedData);

        return new FirstInCall(getStateMachine());
    }

    @Override
    public AbstractVoiceState onGeConferenced(final GenericEvent genericEvent)
            throws Exception {
        AbstractVoiceState onGeConferenced = super.onGeConferenced(genericEvent);
        
        // The customer takes the calling agent's unique id only after the inherited conference
        // handling has run.
        getPartyManager().getCustomer().setUniqueId(getPartyManager().getCallingAgent().getUniqueId());
        
        return onGeConferenced;
    }

}
