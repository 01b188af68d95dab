/*
 * Genesys state machine for concurrent outbound calling that narrows resync support and detects
 * after-call work from the agent state string.
 */
package com.soltario.jad.cti.genesys.voice.state.outboundConcurrent;

import com.soltario.jad.cti.voice.state.outboundConcurrent.AbstractOutboundConcurrentStateMachine;

public class StateMachine extends AbstractOutboundConcurrentStateMachine{
	
	static final long serialVersionUID = 97L; 
	
	
	/**
	 * Resync additionally requires the CTI telephony service to be up.
	 */
	@Override
	public boolean isResyncSupported() {
		// Because of short-circuiting, the telephony check runs only when the parent allows
		// resync.
		return super.isResyncSupported() && getCtiServiceTelephonyUp();
	}
	
	@Override
	public boolean checkAndSetACW() throws Exception{
	    // The match ignores case, so "AfterCallWork" also returns true.
	    if (getCurrentAgentState().equalsIgnoreCase("aftercallwork")){
	        return true;
	    }
	    return false;
	}
}
