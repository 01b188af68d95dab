package com.soltario.jad.cti.jtapi.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDialing;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

/**
 * Implements the SJC voice state when an agent is in the middle
 * of an attempt to communicate with his supervisor and account
 * for setStatus failures and correct link ups.
 * In this state the supervisor has answered and the agent is talking
 * to her.
 * 
 *
 */
public class HandshakeTransferInProgress 
extends com.soltario.jad.cti.voice.state.HandshakeTransferInProgress {

	private static final long serialVersionUID = 1L;

	public HandshakeTransferInProgress(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
    /**
     * Dialing events are ignored during the handshake transfer.
     */
    public GenericEvent translateToGenericEvent(VceDialing evt) throws Exception {
        GenericEvent geNoOperation = new GenericEvent(evt);
        geNoOperation.setEventName("GeNoOperation");
        return geNoOperation;
    }
    
    @Override
    public GenericEvent translateToGenericEvent(VceDisconnected evt) throws Exception {               
        boolean isSuperRelated  = this.getPartyManager().isSupervisorRelated(evt);
        boolean isCustomerRelated = this.getPartyManager().isCustomerRelated(evt);
        if( (!isSuperRelated) && (!isCustomerRelated)) {
        	GenericEvent geEvent = new GenericEvent(evt);
        	//A disconnect of an unrelated party is reported as a retrieved customer
        	geEvent.setEventName("GeTpRetrievedCustomer");
        	return geEvent;
        }
        
        return super.translateToGenericEvent(evt);
    }

    @Override
    public GenericEvent translateToGenericEvent(VceTalking evt) throws Exception {
        // A talking event without a second party is dropped. Only events with a second DN reach
        // the base translation.
        if (evt.getSecondDn() == null){
            GenericEvent geNoOperation = new GenericEvent(evt);
            geNoOperation.setEventName("GeNoOperation");
            return geNoOperation;
        }
        else{
            return super.translateToGenericEvent(evt);
        }
    }
	
    /**
     * Answered Event
     * @param cte
     * @throws Exception
     */
    @Override
    public AbstractVoiceState onGeSuperAnswered(GenericEvent cte) throws Exception{
        // The supervisor's call id is stored before base handling, so the Transferring state can
        // match later talking events against it.
        getPartyManager().getSupervisor().setCallId(cte.getCallId());
        return super.onGeSuperAnswered(cte);
    }
	
    @Override
    public AbstractVoiceState onGeSupervisorDestinationBusy(GenericEvent cte) throws Exception {
        // Delegates to ConsultInProgress, which sets the supervisor-busy error message and returns
        // the call to the customer.
        return new ConsultInProgress(stateMachine).onGeSupervisorDestinationBusy(cte);
    }
        
    @Override
    public AbstractVoiceState onGeTpDisconnectedSuper(GenericEvent cte) throws Exception{
        // A supervisor disconnect is handled like a reconnect to the customer.
        return onGeTpReconnected(cte);
    }

}
