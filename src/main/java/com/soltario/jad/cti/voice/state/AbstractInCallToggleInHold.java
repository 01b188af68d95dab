/*
 * Toggle state on hold that tracks which leg is active only by setting the supervisor party's
 * status. Retrieving the customer marks the supervisor STATUS_HELD. Retrieving the supervisor,
 * which is also how VceTransferredIncall is read, marks it STATUS_INCALL. None of these handlers
 * changes the state.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceTransferredIncall;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public abstract class AbstractInCallToggleInHold extends AbstractConsultActionInHold {

	private static final long serialVersionUID = 1L;

    public AbstractInCallToggleInHold(AbstractCTIStateMachine stateMachine) {
        super(stateMachine);
    }
    
    @Override
    public GenericEvent translateToGenericEvent(VceTransferredIncall event) throws Exception {
    	GenericEvent genericEvent = new GenericEvent(event);
    	genericEvent.setEventName("GeTpRetrievedSuper");
    	return genericEvent;
    }

    @Override
    public AbstractVoiceState onGeTpRetrievedCustomer(GenericEvent genericEvent) throws Exception {
        // Retrieving the customer leg puts the supervisor leg on hold
        PartyManager pm = getPartyManager(); 
        if (pm.hasSupervisor()) {
            pm.getSupervisor().setStatus("STATUS_HELD");
        }
        return null;
    }
    
    /**
     * Marks the supervisor as the active leg. Nothing happens if no supervisor party exists.
     */
    public AbstractVoiceState onGeTpRetrievedSuper(GenericEvent genericEvent) throws Exception {
        PartyManager pm = getPartyManager(); 
        if (pm.hasSupervisor()) {
            pm.getSupervisor().setStatus("STATUS_INCALL");
        }
        return null;
    }
    
}
