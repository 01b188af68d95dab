/*
 * Disposition-state override. Agent not-ready only records the agent state. Disconnects are
 * ignored unless they come from the customer's DN, and transfer events are always ignored. An
 * unreachable destination becomes GeCustomerDestinationNotObtainable and is handled as a busy
 * customer destination.
 */
package com.soltario.jad.cti.jtapi.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VceTransferred;
import com.soltario.jad.cti.events.voice.cti.failures.VceDestinationNotObtainable;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class Disposition extends com.soltario.jad.cti.voice.state.Disposition{
    
    private static final long serialVersionUID = 1L;

    public Disposition(AbstractCTIStateMachine stateMachine) {
        super(stateMachine);
    }
    
    @Override
    public AbstractVoiceState onGeAgentStateNotReady(GenericEvent cte) throws Exception{
    	// Stores "notready", the same agent-state field that CallEnded compares with
    	// "aftercallwork", and returns null instead of a new state.
    	this.stateMachine.setCurrentAgentState("notready");
    	return null;
    }
    
    @Override
    public GenericEvent translateToGenericEvent(VceDisconnected evt) throws Exception {  
        GenericEvent geEvent = new GenericEvent(evt);
        // Only a disconnect from the customer's DN reaches the inherited translation; a disconnect
        // from any other DN becomes GeNoOperation.
        if(!getPartyManager().isCustomerDn(evt.getDn())){
            geEvent.setEventName("GeNoOperation");
            return geEvent;
        }    
        return super.translateToGenericEvent(evt);
    }

    public GenericEvent translateToGenericEvent(VceTransferred evt) throws Exception{
        GenericEvent geNoOperation = new GenericEvent(evt);
        geNoOperation.setEventName("GeNoOperation");
        return geNoOperation;
    }
    
    /**
     * Calls the busy-destination handler, ignores its result and returns null, as the Busy state
     * does.
     */
    public AbstractVoiceState onGeCustomerDestinationNotObtainable(GenericEvent cte) throws Exception{
		onGeCustomerDestinationBusy(cte);
		return null;
	}
    
    @Override
    public GenericEvent translateToGenericEvent(VceDestinationNotObtainable evt) throws Exception {
        GenericEvent geAgentMadeCTIConnection = new GenericEvent(evt);
        geAgentMadeCTIConnection.setEventName("GeCustomerDestinationNotObtainable");
        return geAgentMadeCTIConnection;
    }
}
