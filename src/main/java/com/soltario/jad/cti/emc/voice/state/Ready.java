/*
 * Ready state for this platform. An answered call becomes a customer party with DNIS and ANI and
 * leads to the first in-call state, while an internal inbound call becomes a calling-agent party
 * and leads to internal ringing. Hold, off-hold and agent-logon events go through
 * getGenericNoOperationEvent, and the VceTalking translation reaches onGeTpAnsweredCustomer by the
 * name GeTpAnsweredCustomer.
 */
package com.soltario.jad.cti.emc.voice.state;

import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceOffHold;
import com.soltario.jad.cti.events.voice.cti.VceOnHold;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentLoggedOn;
import com.soltario.jad.cti.party.CallingAgentParty;
import com.soltario.jad.cti.party.CustomerParty;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

import org.springframework.util.StringUtils;

public class Ready extends com.soltario.jad.cti.jtapi.voice.state.Ready {

    private static final long serialVersionUID = 1L;

    public Ready(AbstractCTIStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public AbstractVoiceState onGeAgentStateReady(GenericEvent event) throws Exception {
        /**
         * The Ready already indicates any AgentStateChange now this is not
         * desirable event
         */
        return null;
    }

    /**
     * Sets the agent's callId to the inbound call before the default handling.
     */
    @Override
    public AbstractVoiceState onGeInboundCallCustomer(GenericEvent genericEvent) throws Exception {
        // The agent party may be absent, so the callId is copied only when it exists; the
        // inherited handling runs in either case.
        if (getPartyManager().getAgent() != null) {
            getPartyManager().getAgent().setCallId(genericEvent.getCallId());
        }
        return super.onGeInboundCallCustomer(genericEvent);
    }

    @Override
    public GenericEvent translateToGenericEvent(VceTalking event) throws Exception {
        GenericEvent genericEvent = new GenericEvent(event);
        // The party is built from the dn and callId read back from the generic event. Because it
        // is added during translation, it is already present when onGeTpAnsweredCustomer looks up
        // the customer.
        getPartyManager().add(new CustomerParty(genericEvent.getDn(), genericEvent.getCallId(), "STATUS_INCALL"));

        // set dnis and ani
        getPartyManager().setDNIS(event.getDnis());
        getPartyManager().setANI(event.getAni());

        genericEvent.setEventName("GeTpAnsweredCustomer");
        return genericEvent;
    }

    public AbstractVoiceState onGeTpAnsweredCustomer(GenericEvent genericEvent) throws CTIException {
        // The status is set again even though the party was created with the same value.
        getPartyManager().getCustomer().setStatus("STATUS_INCALL");
        return new com.soltario.jad.cti.voice.state.FirstInCall(getStateMachine());
    }
    
    @Override
    public AbstractVoiceState onGeInboundCallInternalCall(GenericEvent genericEvent) throws Exception {
        getPartyManager().add(new CallingAgentParty(genericEvent.getDn(), genericEvent.getCallId(), "STATUS_CALLING"));
        
        // Spring's hasLength is false for null and for an empty string, so only a non-empty
        // uniqueId is copied; a single space still counts and is copied.
        if( StringUtils.hasLength(genericEvent.getUniqueId() ) ){
            getPartyManager().getCallingAgent().setUniqueId(genericEvent.getUniqueId());
        }
        return new com.soltario.jad.cti.voice.state.internal.Ringing(getStateMachine());
    }    
    
    @Override
    public GenericEvent translateToGenericEvent(VceAgentLoggedOn event) throws Exception {
        return getGenericNoOperationEvent(event);
    }
    
    public GenericEvent translateToGenericEvent(VceOnHold event) throws Exception {
        return getGenericNoOperationEvent(event); 
    }

    public GenericEvent translateToGenericEvent(VceOffHold event) throws Exception {
        return getGenericNoOperationEvent(event); 
    } 

}
