/*
 * Internal-call Dialing state that changes only how a busy supervisor destination is handled. It
 * asks the operation proxy to drop that party, then lets the inherited handler choose the next
 * state.
 */
package com.soltario.jad.cti.genesys.avaya.voice.state.internal;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class Dialing extends com.soltario.jad.cti.voice.state.internal.Dialing 
{
	private static final long serialVersionUID = 1L;

	public Dialing(AbstractCTIStateMachine stateMachine) 
	{
		super(stateMachine);
	}
	
	// Disconnects the busy destination before the default handling.
	@Override
	public AbstractVoiceState onGeSupervisorDestinationBusy(GenericEvent genericEvent) throws Exception {
		// The call id and DN both come from the event. If disconnect throws, the exception
		// propagates and the inherited handler never runs.
		getOperationProxy().disconnect(genericEvent.getCallId(), genericEvent.getDn());
		return super.onGeSupervisorDestinationBusy(genericEvent);
	}

}
