/*
 * Keeps the outbound agent in a busy waiting state until outbound work is started. A
 * start-outbound click moves to the outbound ReadyToDial state. Agent-ready events are logged and
 * ignored, and agent-not-ready events only record the agent state on the state machine.
 */
package com.soltario.jad.cti.voice.state.outbound;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.Busy;
import com.soltario.jad.logging.LogWrapper;

public class ReadyToStart extends Busy {
	private static final long serialVersionUID = 1L;
	
	public ReadyToStart(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.READY_TO_START_OUTBOUND;
	}
	
	/**
	 * Returns this outbound package's ReadyToDial; the event itself is not read.
	 */
	public AbstractVoiceState onStartOutboundClicked(GenericEvent genericEvent) throws CTIException {
		return new ReadyToDial(getStateMachine());
	}
	
	@Override
	public AbstractVoiceState onGeAgentStateReady(GenericEvent genericEvent) {
		LogWrapper.get(LogWrapper.CTI, this).debug("Ignoring ready events in outbound mode");
		return null;
	}
	
	@Override
	public AbstractVoiceState onGeAgentStateNotReady(GenericEvent event)
			throws Exception {
		stateMachine.setCurrentAgentState("notready");
		return null;
	}
	
}
