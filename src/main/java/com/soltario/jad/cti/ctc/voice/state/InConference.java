/*
 * Conference state that maps disconnect events to conference-specific names using the event's DN
 * fields, its call id and the party manager's customer, falling back to the parent translation
 * when no rule applies. A customer disconnect is handled by a temporary warm-transfer consultation
 * state's handler rather than by the parent.
 */
package com.soltario.jad.cti.ctc.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class InConference extends com.soltario.jad.cti.voice.state.InConference {

    private static final long serialVersionUID = 1L;

    public InConference(AbstractCTIStateMachine stateMachine) {
        super(stateMachine);
    }
    
    @Override
    public GenericEvent translateToGenericEvent(VceDisconnected vceDisconnected) throws Exception {
        GenericEvent gcEvent = new GenericEvent(vceDisconnected);

        // Here the event DNs are blank, the customer DN is blank and the customer call id matches.
        // Data 5 then yields GeTpDisconnectedCustomer, and any other value, including null, yields
        // GeTpDisconnectedAgentFromConference.
        if (isEmpty(vceDisconnected.getDn()) && isEmpty(vceDisconnected.getSecondDn()) && isEmpty(vceDisconnected.getSecondCallId())
                && isEmpty(getPartyManager().getCustomer().getDN())
                && getPartyManager().getCustomer().getCallId().equalsIgnoreCase(vceDisconnected.getCallId())) {
            String originalCTCEvent = vceDisconnected.getData();
            if ("5".equalsIgnoreCase(originalCTCEvent)) {
                gcEvent.setEventName("GeTpDisconnectedCustomer");
            }else {
                gcEvent.setEventName("GeTpDisconnectedAgentFromConference");
            }
            return gcEvent;
        } else if (getPartyManager().isAgentDn(vceDisconnected.getDn())) {
            gcEvent.setEventName("GeTpDisconnectedAgentFromConference");
            return gcEvent;
        } else if (isEmpty(vceDisconnected.getDn()) && isEmpty(vceDisconnected.getSecondDn()) && isEmpty(vceDisconnected.getSecondCallId())
                && getPartyManager().getCustomer().getCallId().equalsIgnoreCase(vceDisconnected.getCallId())) {
            String originalCTCEvent = vceDisconnected.getData();
            if ("4".equalsIgnoreCase(originalCTCEvent)) {
                gcEvent.setEventName("GeTpDisconnectedAgentFromConference");
                return gcEvent;
            }
        }

        return super.translateToGenericEvent(vceDisconnected);
    }
    
    @Override
    public AbstractVoiceState onGeTpDisconnectedCustomer(GenericEvent gcEvent) throws Exception{
    	// A new warm-transfer consultation state is built just to reuse its customer-disconnect
    	// handling, and its result becomes the next state.
    	return new com.soltario.jad.cti.jtapi.voice.state.InWarmTransferConsultation(stateMachine).
                handleCustomerDisconnectDuringConfOrConsultEx();
    }
}
