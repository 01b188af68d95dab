/*
 * Handles the consultation state. The toggle button swaps legs through the customer's call, and a
 * completed conference moves the supervisor and customer onto the second call. An off-hold event
 * is renamed GeTpRetrievedSuper, which links translateToGenericEvent to onGeTpRetrievedSuper and
 * its switch to the toggled-consultation-in-hold state.
 */
package com.soltario.jad.cti.emc.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceOffHold;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.InCallToggleConsultationInHold;

public class InConsultation extends com.soltario.jad.cti.voice.state.InConsultation {

    private static final long serialVersionUID = 1L;

	public InConsultation(AbstractCTIStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public AbstractVoiceState onToggleClicked(GenericEvent genericEvent) throws Exception {
        
        PartyManager pm = getPartyManager();
        
        // Without a customer no toggle request is sent; in both cases the method returns null
        // rather than a new state.
        if(pm.hasCustomer()) {
            getOperationProxy().toggle( pm.getCustomer().getCallId(), pm.getCustomer().getDN());
        } 

        return null;
    }

    @Override
    public AbstractVoiceState onGeConferenced(GenericEvent genericEvent) throws Exception {
        getPartyManager().getSupervisor().setStatus("STATUS_INCONFERENCE");
        // Supervisor and customer both take the generic event's second callId, so after the
        // conference they share one call identifier.
        getPartyManager().getSupervisor().setCallId(genericEvent.getSecondCallId());

        getPartyManager().getCustomer().setStatus("STATUS_INCONFERENCE");
        getPartyManager().getCustomer().setCallId(genericEvent.getSecondCallId());
        return new com.soltario.jad.cti.voice.state.InConference(getStateMachine());
    }
	
	
    public GenericEvent translateToGenericEvent(VceOffHold event) throws Exception {
        GenericEvent genericEvent = new GenericEvent(event);
        // Every off-hold here gets this name, whatever its DN.
        genericEvent.setEventName("GeTpRetrievedSuper");
        return genericEvent;
    }
    
    public AbstractVoiceState onGeTpRetrievedSuper(GenericEvent genericEvent) throws Exception {
        return new InCallToggleConsultationInHold(getStateMachine());
    }
}
