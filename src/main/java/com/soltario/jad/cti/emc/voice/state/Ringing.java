/*
 * Ringing state for this platform. Busy and ready clicks set a local busy flag and send the
 * matching agent status, and answer clicks answer the customer's call at the agent's DN. A talking
 * event caused by a transfer rewrites the customer party, while inbound-call and agent-ready
 * events go through getGenericNoOperationEvent.
 */
package com.soltario.jad.cti.emc.voice.state;

import com.soltario.jad.cti.emc.EMCCallEventCause;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceInboundCall;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentReady;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class Ringing extends com.soltario.jad.cti.voice.state.Ringing {

    private static final long serialVersionUID = 1L;

    public Ringing(AbstractCTIStateMachine stateMachine) {
        super(stateMachine);
    }

    public AbstractVoiceState onBusyClicked(GenericEvent event) throws Exception {
        setBusyFlag(true);
        // The reason code is the one the user picked; the ready request below sends none.
        getOperationProxy().setAgentStatus("notready", getVoiceInformation().getUserSelectedReasonCode());
        return null;
    }

    public AbstractVoiceState onReadyClicked(GenericEvent event) throws Exception {
        setBusyFlag(false);
        getOperationProxy().setAgentStatus("ready", null);
        return null;
    }
    
    @Override
    public AbstractVoiceState onAnswerClicked(GenericEvent genericEvent) throws Exception {
        // Needs both customer and agent parties, since both are dereferenced without a check.
        getOperationProxy().answer(getPartyManager().getCustomer().getCallId(),
                getPartyManager().getAgent().getDN());
        return null;
    }
    
    @Override
    public GenericEvent translateToGenericEvent(VceTalking event) throws Exception {
        
        //on a transfer the customer party takes the new dn and callId
 
        GenericEvent genericEvent = super.translateToGenericEvent(event);
        
        // The cause name is compared case-sensitively, and a null reason simply fails the equals
        // and leaves the parent's result unchanged. updatePartyManagerUponTransfered runs before
        // the customer is rewritten, so a customer must exist after that call.
        if(EMCCallEventCause.transfer.name().equals(event.getEventReason())){
            updatePartyManagerUponTransfered(event);
            getPartyManager().getCustomer().setDn(genericEvent.getDn());
            getPartyManager().getCustomer().setCallId(genericEvent.getCallId());
        }
        
        return genericEvent;
        
    }
    
    @Override
    public GenericEvent translateToGenericEvent(VceInboundCall event) throws Exception {
        return getGenericNoOperationEvent(event);
    }
    
    @Override
    public GenericEvent translateToGenericEvent(VceAgentReady event)
            throws Exception {
                return getGenericNoOperationEvent(event);
    }
    
}
