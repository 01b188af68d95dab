package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

/**
 * Provides the model for the semi-manual behavior of the call using state machine
 * In this state we wait for Start button to be clicked which initiates the
 * ManualFirstInCall state 
 *
 */
public class ManualReady extends AbstractManualState  {

	private static final long serialVersionUID = 1L;

	public ManualReady(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	@Override
	public String getClientStateName() {
		if(isRunningInManualModeWithNoCtiProvider()){
			return CTIClientConstants.ClientState.MANUAL_READY_WITH_NO_CTI_PROVIDER;
		}
		return CTIClientConstants.ClientState.MANUAL_READY;
	}

	/*
	 * Handles start call event and starts manual call
	 */
	public AbstractVoiceState onStartClicked(GenericEvent genericEvent) throws CTIException {
		// This DN becomes the DNIS that ManualFirstInCall passes to startManuallCall on entry, so
		// it must be set before returning.
		getPartyManager().setDNIS(genericEvent.getDn()); //setting the DNIS for the application
		return new ManualFirstInCall(getStateMachine());
	}

	@Override
	public AbstractCTIState getManualModeState() {
		// No manual mode state to go to from here.
		return null;
	}
}
