package com.soltario.jad.cti.genesys.avaya.voice.state.internal;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VcePartyDeletedFromConference;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

/**
 * Avaya internal-call hold state. It handles a party leaving a conference while on hold, and
 * releases the hold before a transfer.
 */
public class InHold extends com.soltario.jad.cti.voice.state.internal.InHold 
{
	private static final long serialVersionUID = 1L;

	public InHold(AbstractCTIStateMachine stateMachine) 
	{
		super(stateMachine);
	}

	// Could be agent or customer party.
	public GenericEvent translateToGenericEvent(VcePartyDeletedFromConference event) throws Exception 
	{		
		GenericEvent genericEvent = new GenericEvent(event);
		
		// If calling party was deleted from conference - continue with call with the customer.
		if(getPartyManager().isCallingAgentDn(event.getDn())) {
			genericEvent.setEventName("GeTpDisconnectedCallingAgentFromConference");
			return genericEvent;
		}
		// Only the deletion of the calling agent is translated. Null is returned for any other
		// party, including the customer.
		return null;
	}
	
	
	/**
	 * Ends the internal call, removes the calling agent and continues the business call with the customer.
	 */
	public AbstractVoiceState onGeTpDisconnectedCallingAgentFromConference(GenericEvent genericEvent) throws Exception 
	{
		getCtiBehaviorHandler().endInternalCall(genericEvent.getCallId());
		
		getPartyManager().removeCallingAgent();
			
		// The customer party must exist here. Its DN becomes the ANI and starts the business call
		// after the calling agent is removed.
		String dn = getPartyManager().getCustomer().getDN();
		getPartyManager().setANI(dn);

		getCtiBehaviorHandler().startBusinessCall(dn);
		
		// The call stays on hold in this Avaya class rather than the generic InHold.
		return new com.soltario.jad.cti.genesys.avaya.voice.state.internal.InHold(stateMachine);		
	}
	
	// Takes the agent's leg off hold before the default transfer handling.
	@Override
	public AbstractVoiceState onGeTransferred(GenericEvent genericEvent) throws Exception 
	{
		PartyManager pm = getPartyManager();
		getOperationProxy().holdOff(genericEvent.getCallId(), pm.getAgent().getDN());

		return super.onGeTransferred(genericEvent);
	}

}
