package com.soltario.jad.cti.genesys.avaya.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

/**
 * Extends the genesys InConference, not the generic voice state used by siblings here.
 */
public class InConference extends com.soltario.jad.cti.genesys.voice.state.InConference
{
    private static final long serialVersionUID = 1L;

    public InConference(AbstractCTIStateMachine stateMachine)
    {
	super(stateMachine);
    }

    @Override
    public AbstractVoiceState onGeTpDisconnectedCustomer(GenericEvent genericEvent) throws Exception{
    	
    	// when the customer disconnects, the supervisor stays in call
    	getPartyManager().getSupervisor().setStatus("STATUS_INCALL");
    	
    	// regular behavior: handle customer disconnect
    	AbstractVoiceState retState = handleCustomerDisconnectDuringConfOrConsult();
    	
		// leave after call work and continue as an internal call
		if (stateMachine.getCurrentAgentState().equalsIgnoreCase("aftercallwork"))
		{
			getOperationProxy().setAgentStatus("ready", null);
			// This internal-call state replaces retState from the regular handling.
			return this.endBusinessCallStartInternalCall();
		}
		
		return retState;		
    }
}
