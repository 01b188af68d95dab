/*
 * First-in-call state that borrows its transfer, consult and supervisor-drop handling from this
 * package's InCall by building a fresh InCall on the same state machine and forwarding the event.
 * The returned state is InCall's result, so a bad consult destination, for example, leaves the
 * machine in that new InCall rather than in FirstInCall. Error translation uses the static InCall
 * helper and falls back to the parent only when it returns null.
 */
package com.soltario.jad.cti.ctc.nortel.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.failures.VceError;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class FirstInCall extends com.soltario.jad.cti.voice.state.FirstInCall {
	private static final long serialVersionUID = 1L;


	public FirstInCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	protected String getCallNotReadyStatus() {
		// Same not-ready status as the StateMachine in this package.
		return "otherwork";
	}
	
	public AbstractVoiceState onConsultFailedBadDestination(GenericEvent genericEvent) throws Exception {
		return new InCall(getStateMachine()).onConsultFailedBadDestination(genericEvent);
	}
	
	public AbstractVoiceState onColdTransferFailed(GenericEvent genericEvent) throws Exception {
		return new InCall(getStateMachine()).onColdTransferFailed(genericEvent);
	}
	
	@Override
	public AbstractVoiceState onWarmTransferStartFailed(GenericEvent genericEvent) throws Exception {
		return new InCall(getStateMachine()).onWarmTransferStartFailed(genericEvent);
	}
	
	public GenericEvent translateToGenericEvent(VceError event) throws Exception {
		GenericEvent genericEvent = InCall.translateErrorEvents(event, getPartyManager());
		return genericEvent != null ? genericEvent : super.translateToGenericEvent(event);
	}
	
	public AbstractVoiceState onGeTpDisconnectedSuper(GenericEvent genericEvent) throws Exception {
		InCall st = new InCall(getStateMachine());
		st.setStateMachine(stateMachine);
		return st.onGeTpDisconnectedSuper(genericEvent);
	}
}
