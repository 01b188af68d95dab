/*
 * Genesys concurrent outbound ready-to-dial state whose make-call failure handling is taken
 * entirely from the Genesys outbound ReadyToDial.
 */
package com.soltario.jad.cti.genesys.voice.state.outboundConcurrent;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class ReadyToDial extends com.soltario.jad.cti.voice.state.outboundConcurrent.ReadyToDial{

	private static final long serialVersionUID = 1L;

	public ReadyToDial(AbstractCTIStateMachine aStateMachine) {
		super(aStateMachine);
	}
	
	@Override
	public AbstractVoiceState onMakeCallFailed(GenericEvent pEvent)
			throws Exception {
		// A new helper on the same state machine decides the next state, and its result is
		// returned unchanged.
		com.soltario.jad.cti.genesys.voice.state.outbound.ReadyToDial readyToDial = new com.soltario.jad.cti.genesys.voice.state.outbound.ReadyToDial(
				getStateMachine());
		return readyToDial.onMakeCallFailed(pEvent);
	}

	

}
