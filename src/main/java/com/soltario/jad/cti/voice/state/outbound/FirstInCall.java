/*
 * First in-call state of an outbound call. After the parent's entry work it announces the business
 * call start with the customer's DN, but only when a customer party exists. An after-call-work
 * report only records that agent state and returns null.
 */
package com.soltario.jad.cti.voice.state.outbound;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.InCall;

public class FirstInCall extends InCall {

	private static final long serialVersionUID = 1L;

	public FirstInCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public void onEnteringState() throws Exception {
		super.onEnteringState();
	    if (getPartyManager().getCustomer() != null) {
	        getCtiBehaviorHandler().startBusinessCall(getPartyManager().getCustomer().getDN());            
	    }
	}
	
	@Override 
	public AbstractVoiceState onGeAgentStateACW(GenericEvent event)
	{
	    stateMachine.setCurrentAgentState("aftercallwork");
		return null;
	}
}
