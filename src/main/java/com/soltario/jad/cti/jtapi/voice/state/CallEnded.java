/*
 * When the machine continues after a call ends, picks the next state from the stored agent state.
 * After-call work leads to the generic Disposition state. Otherwise the agent is set to ready, or
 * to not-ready with the user-selected reason code if the busy flag is set, and the next state is
 * whatever a new generic Dialing state reports.
 */
package com.soltario.jad.cti.jtapi.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class CallEnded extends com.soltario.jad.cti.ctc.voice.state.CallEnded {
    
    private static final long serialVersionUID = 1L;

    public CallEnded(AbstractCTIStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public AbstractVoiceState onGeStateMachineContinue(GenericEvent cte) throws Exception{
    	
    	// The comparison ignores case, and the stored agent state must be non-null or this line
    	// throws.
    	boolean isACW = stateMachine.getCurrentAgentState().equalsIgnoreCase("aftercallwork");    	
    	
    	if(isACW){
    		return new com.soltario.jad.cti.voice.state.Disposition(this.getStateMachine());
    	} else {
            if(!getBusyFlag()){
                this.getOperationProxy().setAgentStatus("ready",null);
            }
            else{
                this.getOperationProxy().setAgentStatus("notready",getVoiceInformation().getUserSelectedReasonCode());
            }
	    	
	    	return (new com.soltario.jad.cti.voice.state.Dialing(this.getStateMachine())).getNextState();
    	}
    }
}
