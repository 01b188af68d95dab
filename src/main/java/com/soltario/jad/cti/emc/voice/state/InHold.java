/*
 * Renames an off-hold event to GeTpRetrievedCustomer when a customer party exists, and otherwise
 * falls back to the inherited translation.
 */
package com.soltario.jad.cti.emc.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceOffHold;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class InHold extends com.soltario.jad.cti.voice.state.InHold {

    private static final long serialVersionUID = 1L;
    
    public InHold(AbstractCTIStateMachine stateMachine){
        super(stateMachine);
    }

    @Override
    public GenericEvent translateToGenericEvent(VceOffHold event) throws Exception {

       GenericEvent genericEvent = translateVceOffHoldEvent(event);
       // A null result means there is no customer in the party manager and is the signal to use
       // the parent's mapping.
       if(genericEvent != null){
           return genericEvent;
       }

        return super.translateToGenericEvent(event);
    }

    /**
     * Subclasses that override this must return null to defer to the parent.
     */
    protected GenericEvent translateVceOffHoldEvent(VceOffHold event) {
        GenericEvent genericEvent = null;
        if (getPartyManager().hasCustomer()) {
           genericEvent = new GenericEvent(event);
           genericEvent.setEventName("GeTpRetrievedCustomer");
        }
        return genericEvent;
    }
}
