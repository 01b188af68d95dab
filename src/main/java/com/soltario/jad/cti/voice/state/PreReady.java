package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.logging.LogWrapper;

/**
 * State after the agent has logged on but before the ready event arrives.
 * A notReady event received in this state is ignored.
 *
 */
public class PreReady extends Ready {

	private static final long serialVersionUID = 1L;

	public PreReady(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.PRE_READY;
	}

	@Override
	public AbstractVoiceState onGeAgentStateReady(GenericEvent genericEvent) {
		// A ready event leaves PreReady for plain Ready.
		stateMachine.setCurrentAgentState("ready");
		return new Ready(getStateMachine());
	}

	@Override
	public AbstractVoiceState onGeAgentStateNotReady(GenericEvent event) {
		// Returns this, so a notReady event keeps the agent in PreReady instead of moving it to
		// Busy.
		LogWrapper.get(LogWrapper.CTI, this).debug("In AgentStatePreReadyInbound. received notReady event, which means we are already in a new bursting call.");
		return this;
	}
	
}
