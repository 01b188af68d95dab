package com.soltario.jad.cti.jtapi.voice.state.outbound;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class Disposition extends com.soltario.jad.cti.jtapi.voice.state.Disposition {

	private static final long serialVersionUID = 1L;
	
	public Disposition(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	/**
	 * The parent's entry logic runs first. The agent is then moved to after-call work unless
	 * already there, and the state name is compared ignoring case.
	 */
	@Override
	public void onEnteringState() throws Exception {
		super.onEnteringState();
		//In order to prevent duplicate calls to setAgentStatus we check that agent is not already in "AfterCallWork" state.
		if (!stateMachine.getCurrentAgentState().equalsIgnoreCase("aftercallwork")) {
			this.getOperationProxy().setAgentStatus("aftercallwork", null);
		}
	}
}
