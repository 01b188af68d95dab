/*
 * EMC Dialing state whose End button drops the customer call when both customer and supervisor are
 * present, or else the supervisor call. When the supervisor answers, it sets the supervisor's DN
 * to the DNIS before the inherited handling runs.
 */
package com.soltario.jad.cti.emc.voice.state;

import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class Dialing extends com.soltario.jad.cti.voice.state.Dialing {

	private static final long serialVersionUID = 1L;

	public Dialing(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	public AbstractVoiceState onEndClicked(GenericEvent genericEvent)
	throws Exception 
	{
		// The true flag is passed on both disconnects. If there is no supervisor, no disconnect is
		// issued at all, even when a customer exists.
		if(getPartyManager().hasCustomer() && getPartyManager().hasSupervisor()){
			getOperationProxy().disconnect(getPartyManager().getCustomer().getCallId(), getPartyManager().getCustomer().getDN(),true);
		}
		else if(getPartyManager().hasSupervisor()){
			//Disconnect the supervisor 
			getOperationProxy().disconnect(getPartyManager().getSupervisor().getCallId(),getPartyManager().getSupervisor().getDN(),true);
		}
		
		return null;
	}
	
	@Override
	public AbstractVoiceState onGeSuperAnswered(GenericEvent genericEvent) throws CTIException {	
		if (getPartyManager().hasSupervisor()) {
			// The supervisor DN is replaced with the DNIS before the superclass handler runs, so
			// that handler sees the new DN.
			getPartyManager().getSupervisor().setDn(getPartyManager().getDNIS());	
		}
		return super.onGeSuperAnswered(genericEvent);		
	}	
}
