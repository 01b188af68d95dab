package com.soltario.jad.cti.jtapi.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

/**
 * Implements the In-Hold state in the MMA state machine
 * The steady state for Agents waiting for one of:
 * 1) The customer to hang up
 * 2) The supervisor to reconnect them
 * 3) The supervisor to hang up
 * 4) SetStatus failure
 * 
 *
 */
public class HandshakeTransferInHold extends com.soltario.jad.cti.voice.state.HandshakeTransferInHold {

	private static final long serialVersionUID = 1L;

	public HandshakeTransferInHold(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
		
	@Override
	public AbstractVoiceState onGeTpDisconnectedSuper(GenericEvent cte) throws Exception{
		// Delegates to a temporary InHold on the same state machine so that both states react
		// alike.
		return new InHold(this.getStateMachine()).onGeTpDisconnectedSuper(cte);
	}
	
	@Override
	public AbstractVoiceState onGeTpConsultingSuper(GenericEvent cte) throws Exception{
		// Consulting the supervisor is treated the same as calling them.
		return onGeTpCallingSuper(cte);
	}
	
	@Override
	public AbstractVoiceState onGeSupervisorDestinationNotObtainable(GenericEvent cte) throws Exception{
		return new InHold(this.getStateMachine()).onGeSupervisorDestinationNotObtainable(cte);
	}

        
        @Override
        public GenericEvent translateToGenericEvent(VceDisconnected evt) throws Exception{
            // The InHold translation is tried first. The base translation runs only when it
            // returns null.
            GenericEvent geEvent = InHold.translateInHoldGenericEvents(evt,getPartyManager());
            if(geEvent!=null){
                return geEvent;
            }
            return super.translateToGenericEvent(evt);
        }
}
