package com.soltario.jad.cti.genesys.avaya.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class InConsultation extends com.soltario.jad.cti.voice.state.InConsultation
{
    private static final long serialVersionUID = 1L;

    public InConsultation(AbstractCTIStateMachine stateMachine)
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
			// Records "ready" locally too, so later checks of the agent state see it.
			stateMachine.setCurrentAgentState("ready");
			return this.endBusinessCallStartInternalCall();
		}
		
		return retState;		
    }
}
