/*
 * Internal in-call state for JTAPI. Talking events are mapped to no-ops, and agent ready and
 * not-ready events only record the agent state, returning no new state.
 */
package com.soltario.jad.cti.jtapi.voice.state.internal;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class InCall extends com.soltario.jad.cti.voice.state.internal.InCall {
	static final long serialVersionUID = 70L;

	public InCall(AbstractCTIStateMachine currentStateMachineReference) {
		super(currentStateMachineReference);
	}

	/**
	 * VceTalking becomes GeNoOperation, so no talking-specific handler runs in this state.
	 */
	public GenericEvent translateToGenericEvent(VceTalking event) {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeNoOperation");

		return genericEvent;
	}
	
	@Override
	public AbstractVoiceState onGeAgentStateNotReady(GenericEvent event) throws Exception {
		stateMachine.setCurrentAgentState("notready");
		return null;
	}

	@Override
	public AbstractVoiceState onGeAgentStateReady(GenericEvent event) throws Exception {
		stateMachine.setCurrentAgentState("ready");
		return null;
	}

}
