/*
 * State entered after an internal outbound call ends. On entry it tells the behaviour handler that
 * the internal call has ended. After that it routes on agent-state events: not ready returns to a
 * dial state, after-call work goes to the concurrent Disposition, and a ready report is pushed
 * back to not ready.
 */
package com.soltario.jad.cti.voice.state.outbound;

import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.CallEnded;
import com.soltario.jad.cti.voice.state.outboundConcurrent.Disposition;
import com.soltario.jad.logging.LogWrapper;

public class CallEndedInternal extends CallEnded {

	private static final long serialVersionUID = 1L;

	public CallEndedInternal(AbstractCTIStateMachine startStateMachine) {
		super(startStateMachine);
	}

    @Override
    public void onEnteringState() throws Exception {
        getCtiBehaviorHandler().endInternalCall(null);
    }
    
	@Override
	public AbstractVoiceState onGeAgentStateNotReady(GenericEvent event) throws Exception {            
        // The new agent state is recorded before the next state is picked. That choice depends
        // only on whether the behaviour handler reports a loaded script.
        stateMachine.setCurrentAgentState("notready");
		if (getCtiBehaviorHandler().isScriptLoaded()) {
			return new ReadyToDialAgain(getStateMachine());
		}
		return new ReadyToStart(getStateMachine());
	}
	
	@Override
    public AbstractVoiceState onGeAgentStateACW(GenericEvent event) throws Exception {
        stateMachine.setCurrentAgentState("aftercallwork");
        // This Disposition comes from the outboundConcurrent package, not the shared voice
        // Disposition.
        return new Disposition(getStateMachine());
    }
	
	@Override
    public AbstractVoiceState onGeAgentStateReady(GenericEvent event) throws Exception {
        try {
            // A ready report is answered by asking for not ready with the user's selected reason
            // code. A CTIException is only logged, and the handler returns null either way.
            getOperationProxy().setAgentStatus("notready", getVoiceInformation().getUserSelectedReasonCode());
        } catch (CTIException e) {
            LogWrapper.get(LogWrapper.CTI, this).error("In CallEnded Trying to set the agent status to not ready in outbound mode failed.");   
        }
        return null;
    }
}
