package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

/**
 * Defines a special state for manual mode - managing the disposition state (i.e. statistics about the call)
 * The manual call is ended on entering this state; when the disposition ends we go to the "ManualReady" state.
 */
public class ManualDisposition extends AbstractManualState {
	
	private static final long serialVersionUID = 1L;
	
	public ManualDisposition(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public String getClientStateName() {
		// Without a CTI provider, a separate client state name is reported.
		if(isRunningInManualModeWithNoCtiProvider()){
			return CTIClientConstants.ClientState.MANUAL_DISPOSITION_WITH_NO_CTI_PROVIDER;
		}
		return CTIClientConstants.ClientState.MANUAL_DISPOSITION;
	}

	@Override
	public void onEnteringState() throws Exception {
		// Ends the manual call before the disposition starts, in the order the class comment
		// describes.
		getCtiBehaviorHandler().endManuallCall();
		getCtiBehaviorHandler().startDisposition();
	}

	/*
	 * Handles end disposition event and return to ManualReady state
	 */
	public AbstractVoiceState onGeDispositionEnded(GenericEvent genericEvent) throws Exception {
		// The disposition is ended before leaving, so ManualReady starts with none open.
		getCtiBehaviorHandler().endDisposition();
		return new ManualReady(getStateMachine());
	}
	
	@Override
	public AbstractCTIState getManualModeState() {
		// No manual mode state to go to from here.
		return null;
	}
}
