/*
 * Dialing state variant for a customer-destination-busy event. It first disconnects the busy leg,
 * found by the event's call id and DN, then passes the same event to the inherited handler and
 * returns whatever state that handler yields.
 */
package com.soltario.jad.cti.genesys.avaya.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class Dialing extends com.soltario.jad.cti.voice.state.Dialing
{	
	private static final long serialVersionUID = 1L;
	
	public Dialing(AbstractCTIStateMachine stateMachine)
	{
		super(stateMachine);
	}	
	
	// disconnect the busy call before the default handling
	@Override
	public AbstractVoiceState onGeCustomerDestinationBusy(GenericEvent genericEvent) throws Exception
    {
    	getOperationProxy().disconnect(genericEvent.getCallId(),genericEvent.getDn());
    	return super.onGeCustomerDestinationBusy(genericEvent);
    }
}
