/*
 * Outbound-internal Dialing state that changes only the busy-supervisor-destination case. The
 * operation proxy disconnects that party, and then the inherited handler decides the next state.
 */
package com.soltario.jad.cti.genesys.avaya.voice.state.outboundInternal;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class Dialing extends com.soltario.jad.cti.genesys.voice.state.outboundInternal.Dialing 
{
	private static final long serialVersionUID = 1L;

	public Dialing(AbstractCTIStateMachine stateMachine) 
	{
		super(stateMachine);
	}
	
	// Disconnects the busy destination before the default handling.
	@Override
	public AbstractVoiceState onGeSupervisorDestinationBusy(GenericEvent genericEvent) throws Exception {
		// The call id and DN are taken from the event. If this throws, the inherited handler is
		// skipped.
		getOperationProxy().disconnect(genericEvent.getCallId(), genericEvent.getDn());
		return super.onGeSupervisorDestinationBusy(genericEvent);
	}
}
