/*
 * Disposition-dialing state for internal calls that changes only how a busy supervisor destination
 * is handled. The operation proxy drops that party first, and then the inherited handler returns
 * the next state.
 */
package com.soltario.jad.cti.genesys.avaya.voice.state.internal;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class DispositionDialing extends com.soltario.jad.cti.voice.state.internal.DispositionDialing 
{
	private static final long serialVersionUID = 1L;

	public DispositionDialing(AbstractCTIStateMachine stateMachine) 
	{
		super(stateMachine);
	}
	
	// Disconnects the busy destination before the default handling.
	@Override
	public AbstractVoiceState onGeSupervisorDestinationBusy(GenericEvent genericEvent) throws Exception {
		// If disconnect throws, the exception propagates and the inherited busy handling is
		// skipped.
		getOperationProxy().disconnect(genericEvent.getCallId(), genericEvent.getDn());
		return super.onGeSupervisorDestinationBusy(genericEvent);
	}

}
