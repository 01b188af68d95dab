/*
 * Closes a concurrent outbound call by waiting for the next agent-state event, recording it on the
 * state machine and returning to this package's ReadyToDial.
 */
package com.soltario.jad.cti.voice.state.outboundConcurrent;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class CallEnded extends com.soltario.jad.cti.voice.state.CallEnded
{
    private static final long serialVersionUID = 1L;

    public CallEnded(AbstractCTIStateMachine stateMachine)
    {
        super(stateMachine);
    }

    /**
     * Both agent-state handlers lead to ReadyToDial; only the recorded value, notready or ready,
     * differs.
     */
    @Override
    public AbstractVoiceState onGeAgentStateNotReady(GenericEvent event) throws Exception {
			stateMachine.setCurrentAgentState("notready");
			return new ReadyToDial(getStateMachine());
	}

    @Override
    public AbstractVoiceState onGeAgentStateReady(GenericEvent event) throws Exception {
    	stateMachine.setCurrentAgentState("ready");
    	return new ReadyToDial(getStateMachine());
	}

}
