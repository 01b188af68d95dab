/*
 * Disposition substate used while a dial is under way. Ending disposition closes it through the
 * behaviour handler, pushes a saveTimers message to the session and returns to Dialing. A
 * not-ready agent event only records the agent state.
 */
package com.soltario.jad.cti.jtapi.voice.state.internal;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.Dialing;
import com.soltario.jad.push.PushHelper;

public class DispositionDialing extends com.soltario.jad.cti.voice.state.internal.DispositionDialing {

	private static final long serialVersionUID = 1L;

	public DispositionDialing(AbstractCTIStateMachine currentStateMachineReference) {
		super(currentStateMachineReference);
	}
	
	@Override
	public AbstractVoiceState onGeDispositionEnded(GenericEvent genericEvent) throws Exception {
		getCtiBehaviorHandler().endDisposition();
		PushHelper.publishMessage(getSessionInformation().getSession().getId(), "saveTimers", "");
		return new Dialing(getStateMachine());
	}
	
	@Override
	public AbstractVoiceState onGeAgentStateNotReady(GenericEvent event) throws Exception {
		// Records aftercallwork rather than notready for this event and returns no new state.
		stateMachine.setCurrentAgentState("aftercallwork");
		return null;
	}

}
