/*
 * In a conference, disconnects are classified by DN in a fixed order: agent, customer, supervisor,
 * then calling agent. The first match names the event, and unmatched DNs use the inherited
 * translation. A customer disconnect is handed to the shared routine of a new
 * InWarmTransferConsultation.
 */
package com.soltario.jad.cti.jtapi.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.logging.LogWrapper;

public class InConference extends com.soltario.jad.cti.voice.state.InConference{
    
    private static final long serialVersionUID = 1L;

    public InConference(AbstractCTIStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public AbstractVoiceState onGeTpDisconnectedCustomer(GenericEvent cte) throws Exception{
        return new InWarmTransferConsultation(stateMachine).handleCustomerDisconnectDuringConfOrConsultEx();
    }

    @Override
    public GenericEvent translateToGenericEvent(VceDisconnected evt) throws Exception {
        GenericEvent geEvent = new GenericEvent(evt);
        String dn = evt.getDn();
       
        
        // If one DN matches several parties, the earlier check wins. For example, a DN that is
        // both agent and customer becomes GeTpDisconnectedAgentFromConference.
        if(getPartyManager().isAgentDn(dn)){
            geEvent.setEventName("GeTpDisconnectedAgentFromConference");
            return geEvent;
        }
        else if(getPartyManager().isCustomerDn(dn)){
            geEvent.setEventName("GeTpDisconnectedCustomer");
            return geEvent;
        }
        else if(getPartyManager().isSuperDn(dn)){
            geEvent.setEventName("GeTpDisconnectedSuper");
            if(LogWrapper.isDebugEnabled(LogWrapper.CTI)){
                    LogWrapper.debug("Super disconnected from the conference. Customer's callId changes to last one: "+ evt.getCallId());
            }
            // Once the supervisor leaves, the customer and agent take the disconnect's call id, so
            // that later call-id comparisons match the remaining call. A customer party must exist
            // here.
            getPartyManager().getCustomer().setCallId(evt.getCallId());
            getPartyManager().getAgent().setCallId(evt.getCallId());
            return geEvent;
        }
        else if(getPartyManager().isCallingAgentDn(dn)){
            geEvent.setEventName("GeTpDisconnectedCallingAgent");
            return geEvent;
        }
        
        return super.translateToGenericEvent(evt);
    }
}
