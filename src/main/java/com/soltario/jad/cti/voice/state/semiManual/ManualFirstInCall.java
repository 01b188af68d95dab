/*
 * Semi-manual first-in-call state. Agent state events record the new agent state, tell the
 * operation proxy to leave the semi-manual machine, and switch to the regular Ready or Busy state.
 */
package com.soltario.jad.cti.voice.state.semiManual;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.Busy;
import com.soltario.jad.cti.voice.state.Ready;

public class ManualFirstInCall extends com.soltario.jad.cti.voice.state.ManualFirstInCall {

	private static final long serialVersionUID = 1L;

	public ManualFirstInCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.MANUAL_FIRST_INCALL_SEMI;
	}

	/**
	 * Login reuses the not-ready handler, so the agent lands in Busy.
	 */
	public AbstractVoiceState onGeAgentStateLogin(GenericEvent genericEvent) throws Exception {
		return onGeAgentStateNotReady(genericEvent);
	}

	/**
	 * Sets "ready", calls moveFromSemiManualStateMachine, and returns Ready; this is the same
	 * sequence as in the other semi-manual states.
	 */
	@Override
	public AbstractVoiceState onGeAgentStateReady(GenericEvent genericEvent) throws Exception {
		stateMachine.setCurrentAgentState("ready");
		getOperationProxy().moveFromSemiManualStateMachine();
		return new Ready(getStateMachine());
	}

	/**
	 * Sets "notready", calls moveFromSemiManualStateMachine, and returns Busy.
	 */
	@Override
	public AbstractVoiceState onGeAgentStateNotReady(GenericEvent genericEvent) throws Exception {
		stateMachine.setCurrentAgentState("notready");
		getOperationProxy().moveFromSemiManualStateMachine();
		return new Busy(getStateMachine());
	}

}
