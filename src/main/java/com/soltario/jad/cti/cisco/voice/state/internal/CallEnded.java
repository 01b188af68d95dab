/*
 * Ends an internal call, overriding after-call work so that the agent state is recorded as
 * aftercallwork and the machine enters DispositionNotAfterCall rather than the base handling.
 */
package com.soltario.jad.cti.cisco.voice.state.internal;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.DispositionNotAfterCall;

public class CallEnded extends com.soltario.jad.cti.cisco.voice.state.CallEnded {
	private static final long serialVersionUID = 1L;

	public CallEnded(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public AbstractVoiceState onGeAgentStateACW(GenericEvent event) throws Exception {

		// The agent state is stored before the new state is built, so DispositionNotAfterCall is
		// created with aftercallwork already set.
		stateMachine.setCurrentAgentState("aftercallwork");
		return new DispositionNotAfterCall(getStateMachine());

	}

}
