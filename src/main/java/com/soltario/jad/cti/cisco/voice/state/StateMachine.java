/*
 * Cisco voice state machine whose ACW check is true only when the current agent state equals
 * "aftercallwork", ignoring case, which is the value NotInitialized sets on GeAgentStateACW.
 */
package com.soltario.jad.cti.cisco.voice.state;

import com.soltario.jad.cti.voice.state.AbstractVoiceStateMachine;

public class StateMachine extends AbstractVoiceStateMachine{

	private static final long serialVersionUID = 1L;

	
	@Override
	public boolean checkAndSetACW() throws Exception {
		if(getCurrentAgentState().equalsIgnoreCase("aftercallwork"))
			return true;
		
		return false;

	}
	

	@Override
	public void removeCallById(String callId) {
	}
	
}
