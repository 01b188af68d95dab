/*
 * Subclass of the generic cold-transfer-in-call state. When the supervisor's destination is busy,
 * it records an error message, disconnects that leg, takes the customer off hold and moves to
 * AbortColdTransfer. When the supervisor disconnects, it removes the supervisor if one is present.
 */
package com.soltario.jad.cti.genesys.avaya.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class ColdTransferInCall extends com.soltario.jad.cti.voice.state.ColdTransferInCall
{  

	static final long serialVersionUID = 52L;
	
	public ColdTransferInCall(AbstractCTIStateMachine stateMachine)
	{
		super(stateMachine);
	}
	
	@Override
	public AbstractVoiceState onGeSupervisorDestinationBusy(GenericEvent genericEvent) throws Exception
	{        
		// set the error message
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.supervisorBusy");
        
		getOperationProxy().disconnect(genericEvent.getCallId(),genericEvent.getDn());
        
		// must remove the customer from hold
		getOperationProxy().holdOff(getPartyManager().getCustomer().getCallId(),getPartyManager().getCustomer().getDN());
        
		return new AbortColdTransfer(getStateMachine());        
    
	}
	
	@Override
	public AbstractVoiceState onGeTpDisconnectedSuper(GenericEvent genericEvent) throws Exception
	{
		// This guard means a disconnect that arrives after the supervisor is already gone never
		// calls removeSuper.
		if (getPartyManager().hasSupervisor())
		{
			getPartyManager().removeSuper();
		}
		return null;
	}
}
