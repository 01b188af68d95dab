/*
 * Maps a voice disconnect during a conference to a generic event name chosen by which party's DN
 * left. When a supervisor leaves, it also moves the customer and agent onto the disconnect's
 * callId. A DN that matches no known party goes to the inherited translation.
 */
package com.soltario.jad.cti.emc.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.logging.LogWrapper;

public class InConference extends com.soltario.jad.cti.voice.state.InConference {

    private static final long      serialVersionUID    = 1L;

    public InConference(AbstractCTIStateMachine stateMachine) {
        super(stateMachine);
    }
    
    @Override
    public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception {
        GenericEvent genericEvent = new GenericEvent(event);
        String dn = event.getDn();
        // The checks run in a fixed order: agent, customer, supervisor, then calling agent. The
        // first match wins, so a DN known as both agent and customer yields the agent event.
        if (getPartyManager().isAgentDn(dn)) {
            genericEvent.setEventName("GeTpDisconnectedAgentFromConference");
            return genericEvent;
        }
        if (getPartyManager().isCustomerDn(dn)) {
            genericEvent.setEventName("GeTpDisconnectedCustomer");
            return genericEvent;
        }

        if (getPartyManager().isSuperDn(dn)) {
            genericEvent.setEventName("GeTpDisconnectedSuper");

            if( LogWrapper.isDebugEnabled(LogWrapper.CTI) ) {
                LogWrapper.debug( "Super disconnected from the conference. Customer's callId changes to last one: " + event.getCallId());
            }
            //customer and agent take over the callId of the remaining leg
            getPartyManager().getCustomer().setCallId(event.getCallId());
            // Both customer and agent parties must exist here, because the callId updates
            // dereference them without a null check.
            getPartyManager().getAgent().setCallId( event.getCallId());
            return genericEvent;
        }
        
        if (getPartyManager().isCallingAgentDn(dn)) {
            genericEvent.setEventName("GeTpDisconnectedCallingAgent");
            return genericEvent;
        }

        return super.translateToGenericEvent(event);
    }

}
