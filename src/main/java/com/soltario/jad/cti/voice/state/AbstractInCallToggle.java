/*
 * Base for toggle states built on InConference, where toggling switches to the customer leg. When
 * the customer hangs up, the supervisor leg is first taken off hold, and then the inherited
 * disconnect handling runs.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public abstract class  AbstractInCallToggle extends InConference {

    private static final long serialVersionUID = 1L;

    public AbstractInCallToggle(AbstractCTIStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public AbstractVoiceState onGeTpDisconnectedCustomer(GenericEvent genericEvent) throws Exception {
        
    	// Take the supervisor leg off hold before the customer disconnect is handled.
        PartyManager pm = getPartyManager();
        // The holdOff request is sent only if a supervisor party exists, and the inherited handler
        // runs in either case.
        if (pm.hasSupervisor()) {
            getOperationProxy().holdOff(pm.getSupervisor().getCallId(), pm.getSupervisor().getDN());
        }
    	
        return super.onGeTpDisconnectedCustomer(genericEvent);
    }
    
    /**
     * Toggles through the customer's call, the opposite leg from AbstractConsultState. Without a
     * customer nothing is sent, and the state does not change.
     */
    public AbstractVoiceState onToggleClicked(GenericEvent genericEvent) throws Exception {
        PartyManager pm = getPartyManager();
        if(pm.hasCustomer()) {
            getOperationProxy().toggle(pm.getCustomer().getCallId(), pm.getCustomer().getDN());
        }
        return null;
    }

}
