/*
 * Internal state machine whose call-removal and state-validation hooks do nothing, and whose
 * after-call-work check also records the new agent state locally.
 */
package com.soltario.jad.cti.jtapi.voice.state;

import com.soltario.jad.cti.agent.IVoiceOperationProxy;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.internal.AbstractInternalStateMachine;

public class StateMachine extends AbstractInternalStateMachine{

	static final long serialVersionUID = 98;
	
    public void removeCallById(String callId) {}
    public static Boolean isStatesValid(AbstractCTIStateMachine currentSMInstance) {
    	return Boolean.TRUE;
    }
    
	@Override
	public boolean checkAndSetACW() throws Exception {
		if (getVoiceInformation().shouldMoveToACW()) {
			if (!this.getCurrentAgentState().equalsIgnoreCase("aftercallwork")){ 
         	   ((IVoiceOperationProxy)getOperationProxy()).setAgentStatus("aftercallwork", null);
         	   this.setCurrentAgentState("aftercallwork");
			}
			return true;
		}
		return false;
	}
	
		
}
