/*
 * Gives the warm-transfer consultation the same toggle and retrieve behaviour. Toggle requests go
 * out on the customer's callId and DN, and any off-hold event becomes GeTpRetrievedSuper, whose
 * handler moves to the toggled-consultation-in-hold state.
 */
package com.soltario.jad.cti.emc.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceOffHold;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.InCallToggleConsultationInHold;

public class InWarmTransferConsultation extends com.soltario.jad.cti.voice.state.InWarmTransferConsultation {
    private static final long serialVersionUID = 1L;

    public InWarmTransferConsultation(AbstractCTIStateMachine stateMachine){
        super(stateMachine);
    }

    @Override
    public AbstractVoiceState onToggleClicked(GenericEvent genericEvent) throws Exception {
        PartyManager pm = getPartyManager();
        
        // With no customer no toggle is requested; null is returned rather than a new state in
        // both cases.
        if(pm.hasCustomer()) {
            getOperationProxy().toggle( pm.getCustomer().getCallId(), pm.getCustomer().getDN());
        } 

        return null;
    }
    
    public GenericEvent translateToGenericEvent(VceOffHold event) throws Exception {
        GenericEvent genericEvent = new GenericEvent(event);
        // The name is fixed, so no party lookup is made for the event's DN.
        genericEvent.setEventName("GeTpRetrievedSuper");
        return genericEvent;
    }
    
    public AbstractVoiceState onGeTpRetrievedSuper(GenericEvent genericEvent) throws Exception {
        return new InCallToggleConsultationInHold(getStateMachine());
    }    
}
