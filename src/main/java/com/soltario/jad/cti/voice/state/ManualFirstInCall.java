package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

/**
 * Defines a special model for handling the semi-manual behavior of the call using state machine.
 * On entering, the manual call is started with the DNIS and the number of calls is increased.
 */
public class ManualFirstInCall extends ManualInCall {

	private static final long serialVersionUID = 1L;

	public ManualFirstInCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public String getClientStateName() {
		if(isRunningInManualModeWithNoCtiProvider()){
			return CTIClientConstants.ClientState.MANUAL_FIRST_INCALL_WIT_NO_CTI_PROVIDER;
		}
		return CTIClientConstants.ClientState.MANUAL_FIRST_INCALL;
	}
	
	@Override
	public void onEnteringState() throws Exception {
		// Parent entry runs first. The DNIS used here is set by ManualReady.onStartClicked. The
		// call counter is increased only here, not in ManualInCall.
		super.onEnteringState();
		getCtiBehaviorHandler().startManuallCall(getPartyManager().getDNIS());
		getPartyManager().increaseNumberOfCalls(); 
	}
	

}
