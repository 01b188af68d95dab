/*
 * Adapts the generic internal hold state to EMC. It renames off-hold and disconnect CTI events
 * according to which party owns the event DN and what parties remain. It also handles a calling
 * agent who hangs up during hold: if a customer remains, the call becomes a business call in
 * FirstInCall; otherwise the disconnect is handed to a fresh generic InCall. Conference and
 * transfer events adjust call ids around the inherited handlers, and a successful transfer queues
 * a hold event.
 */
package com.soltario.jad.cti.emc.voice.state.internal;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VceOffHold;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.internal.FirstInCall;

public class InHold extends com.soltario.jad.cti.voice.state.internal.InHold {

    private static final long serialVersionUID = 1L;
    
    /**
     * Instantiates a new in hold.
     *
     * @param stateMachine the state machine
     */
    public InHold(final AbstractCTIStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public GenericEvent translateToGenericEvent(final VceOffHold event)
            throws Exception {
        // A null result from translateVceOffHoldEvent means no EMC-specific name applies, and the
        // inherited translation is used.
        final GenericEvent genericEvent = translateVceOffHoldEvent(event);
        return genericEvent != null ? genericEvent
                : (super.translateToGenericEvent(event));
    }

    @Override
    public GenericEvent translateToGenericEvent(final VceDisconnected event)
            throws Exception {
        final GenericEvent genericEvent = new GenericEvent(event);
        final String dn = event.getDn();
        // DN checks run in order: agent, then customer, then calling agent. A DN matching several
        // roles takes the first match, and an unmatched DN falls back to the inherited
        // translation.
        if (getPartyManager().isAgentDn(dn)) {
            // An agent disconnect is named FromConference only while a customer is still present.
            if (getPartyManager().hasCustomer()) {
                genericEvent
                        .setEventName("GeTpDisconnectedSuperFromConference");
            } else {
                genericEvent
                        .setEventName("GeTpDisconnectedSuper");
            }
            return genericEvent;
        } else if (getPartyManager().isCustomerDn(dn)) {
            genericEvent
                    .setEventName("GeTpDisconnectedCustomer");
            return genericEvent;
        } else if (getPartyManager().isCallingAgentDn(dn)) {
            genericEvent
                    .setEventName("GeTpDisconnectedCallingAgent");
            return genericEvent;
        }

        return super.translateToGenericEvent(event);
    }
    
    @Override
    public AbstractVoiceState onGeTpDisconnectedCallingAgent(
            final GenericEvent genericEvent) throws Exception {

        final PartyManager partyManager = getPartyManager();

        // The customer inherits the calling agent's call id, and ANI is set from the customer DN,
        // only when both parties exist.
        if (partyManager.hasCallingAgent() && partyManager.hasCustomer()) {
            partyManager.getCustomer().setCallId(
                    partyManager.getCallingAgent().getCallId());
            partyManager.setANI(partyManager.getCustomer().getDN());
        }
        partyManager.removeCallingAgent();
        // The check comes after removeCallingAgent, so it tests whether a customer is left once
        // the calling agent is gone.
        if (partyManager.hasCustomer()) {
            getCtiBehaviorHandler().internalCallBecomesBusiness(
                    getPartyManager().getDNIS());
            
            putHoldEventOnQueue();
            
            return new FirstInCall(getStateMachine());
        } else {
            // With no customer left, the result is whatever handleInternalDisconnected on a new
            // generic InCall returns for the event's call id.
            return new com.soltario.jad.cti.voice.state.internal.InCall(getStateMachine())
                    .handleInternalDisconnected(genericEvent.getCallId());
        }
        
    }

    /**
     * Returns null unless both a customer and a calling agent are present. In that case the event
     * is renamed GeTpRetrievedConference.
     */
    protected GenericEvent translateVceOffHoldEvent(final VceOffHold event) {
        GenericEvent genericEvent = null;
        if (getPartyManager().hasCustomer() && getPartyManager().hasCallingAgent()) {       
            genericEvent = new GenericEvent(event);
            genericEvent.setEventName("GeTpRetrievedConference");
        }
        return genericEvent;
    }
    
    @Override
    public AbstractVoiceState onGeOtherPartyConferenced(final GenericEvent genericEvent) throws Exception {

		// Unlike InCall, no customer call id or ANI is copied first; only the calling agent moves
		// to the second call id before the inherited handler runs.
		getPartyManager().getCallingAgent().setCallId(genericEvent.getSecondCallId());

		AbstractVoiceState state = super.onGeOtherPartyConferenced(genericEvent);
		
		getPartyManager().getCustomer().setCallId(genericEvent.getSecondCallId());
		
		return state;
	}
    
    @Override
    public AbstractVoiceState onGeTransferred(GenericEvent genericEvent) throws Exception {
        AbstractVoiceState state = super.onGeTransferred(genericEvent);
        // The hold event is queued only when the inherited transfer handler returned a state.
        if (state != null) {
            putHoldEventOnQueue();
        }
        
        return state;
    }
}
