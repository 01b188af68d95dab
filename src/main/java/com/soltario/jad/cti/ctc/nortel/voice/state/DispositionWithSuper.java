/*
 * Disposition-with-supervisor state that, on a not-ready agent event, records "notready" on the
 * state machine and then runs the inherited supervisor-disconnect handling, returning whatever
 * state that handler picks.
 */
package com.soltario.jad.cti.ctc.nortel.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class DispositionWithSuper extends com.soltario.jad.cti.jtapi.voice.state.DispositionWithSuper {
	private static final long serialVersionUID = 1L;

	public DispositionWithSuper(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public AbstractVoiceState onGeAgentStateNotReady(GenericEvent event) throws Exception {
		stateMachine.setCurrentAgentState("notready");
		return onGeTpDisconnectedSuper(event);
	}
}
