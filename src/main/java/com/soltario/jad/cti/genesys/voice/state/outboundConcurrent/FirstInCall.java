/*
 * Genesys variant of the first in-call state of concurrent outbound calling. Hold failures and
 * event translation are both handed to a fresh Genesys outbound InCall built on the same state
 * machine, so the two states share that behaviour.
 */
package com.soltario.jad.cti.genesys.voice.state.outboundConcurrent;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.interfaces.ICTIEvent;

public class FirstInCall  extends com.soltario.jad.cti.voice.state.outboundConcurrent.FirstInCall {


	private static final long serialVersionUID = 1L;
	
	
	
	public FirstInCall(AbstractCTIStateMachine aStateMachine) {
		super(aStateMachine);
	}

	// Lets the Genesys outbound InCall state handle the failure, then moves to manual mode or to that state.
	public AbstractVoiceState onHoldFailed(GenericEvent genericEvent) throws Exception {

		// The helper is used only for its failure handling, and the state it returns is ignored.
		com.soltario.jad.cti.genesys.voice.state.outbound.InCall inCall = new com.soltario.jad.cti.genesys.voice.state.outbound.InCall(
				getStateMachine());
		inCall.onHoldFailed(genericEvent);

		if (getVoiceInformation().isSwitchToManualOnFailure()) {
			return (AbstractVoiceState) getManualModeState();
		}
		// A second, new Genesys outbound InCall becomes the next state, not this concurrent state.
		return new com.soltario.jad.cti.genesys.voice.state.outbound.InCall(
				getStateMachine());
	}
	
	@Override
	public GenericEvent translateToGenericEvent(ICTIEvent event)
			throws Exception {
		com.soltario.jad.cti.genesys.voice.state.outbound.InCall inCall = new com.soltario.jad.cti.genesys.voice.state.outbound.InCall(
				getStateMachine());
		return inCall.translateToGenericEvent(event);
	}

}
