/*
 * Internal outbound dialing state for JTAPI. When the supervisor's destination is busy, it first
 * disconnects that call using the event's call id and DN, then lets the parent handle the
 * transition.
 */
package com.soltario.jad.cti.jtapi.voice.state.outboundInternal;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class Dialing extends com.soltario.jad.cti.voice.state.outboundInternal.Dialing {

	private static final long serialVersionUID = 1L;

	public Dialing(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	@Override
	public AbstractVoiceState onGeSupervisorDestinationBusy(GenericEvent genericEvent) throws Exception {
		this.getOperationProxy().disconnect(genericEvent.getCallId(), genericEvent.getDn());
		return super.onGeSupervisorDestinationBusy(genericEvent);
	}
}
