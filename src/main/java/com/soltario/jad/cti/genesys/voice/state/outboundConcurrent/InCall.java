/*
 * Genesys variant of the concurrent outbound in-call state. It borrows the Genesys outbound InCall
 * for hold-failure handling and event translation, and it stays in this state after a hold failure
 * unless manual mode is configured.
 */
package com.soltario.jad.cti.genesys.voice.state.outboundConcurrent;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.interfaces.ICTIEvent;

public class InCall  extends com.soltario.jad.cti.voice.state.outboundConcurrent.InCall{
	
	

	private static final long serialVersionUID = 1L;


	public InCall(AbstractCTIStateMachine aStateMachine) {
		super(aStateMachine);
		
	}
	
	public AbstractVoiceState onHoldFailed(GenericEvent genericEvent) throws Exception {

		com.soltario.jad.cti.genesys.voice.state.outbound.InCall inCall = new com.soltario.jad.cti.genesys.voice.state.outbound.InCall(
				getStateMachine());
		// The helper's returned state is ignored, so only its side effects matter.
		inCall.onHoldFailed(genericEvent);

		if (getVoiceInformation().isSwitchToManualOnFailure()) {
			return (AbstractVoiceState) getManualModeState();
		}
		// Unlike FirstInCall, the call remains in this concurrent state.
		return this;
	}
	
	@Override
	public GenericEvent translateToGenericEvent(ICTIEvent event)
			throws Exception {
		com.soltario.jad.cti.genesys.voice.state.outbound.InCall inCall = new com.soltario.jad.cti.genesys.voice.state.outbound.InCall(
				getStateMachine());
		return inCall.translateToGenericEvent(event);
	}

	

}
