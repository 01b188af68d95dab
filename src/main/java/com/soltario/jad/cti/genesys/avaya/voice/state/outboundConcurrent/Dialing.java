/*
 * Concurrent-outbound Dialing state that changes only the busy-supervisor-destination case. The
 * operation proxy disconnects that party, and then the inherited handler supplies the next state.
 */
package com.soltario.jad.cti.genesys.avaya.voice.state.outboundConcurrent;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class Dialing extends com.soltario.jad.cti.voice.state.outboundConcurrent.Dialing {

	static final long serialVersionUID = 60L;

	public Dialing(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	// Disconnects the busy destination before the default handling.
	@Override
	public AbstractVoiceState onGeSupervisorDestinationBusy(GenericEvent genericEvent) throws Exception {
		// If disconnect throws, the exception propagates and the inherited handler never runs.
		getOperationProxy().disconnect(genericEvent.getCallId(), genericEvent.getDn());
		return super.onGeSupervisorDestinationBusy(genericEvent);
	}
}
