/*
 * Subclass of the generic outbound internal Dialing state that, when the supervisor's destination
 * is busy, first drops the event's call and then defers to the inherited handling.
 */
package com.soltario.jad.cti.ctc.voice.state.outboundInternal;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class Dialing extends
		com.soltario.jad.cti.voice.state.outboundInternal.Dialing {

	private static final long serialVersionUID = 1L;

	public Dialing(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	public 	AbstractVoiceState onGeSupervisorDestinationBusy(GenericEvent genericEvent) throws Exception{
		// The disconnect uses the call id and DN carried on the event, and runs before the
		// superclass handler sees the event.
		getOperationProxy().disconnect(genericEvent.getCallId(),genericEvent.getDn());
		return super.onGeSupervisorDestinationBusy(genericEvent);

	}

	
}
