/*
 * Busy state that classifies an inbound call as internal or customer, adds the matching party to
 * the party manager and names the generic event to match. For a customer call,
 * onGeInboundCallCustomer then moves the agent to the internal-call Ringing state.
 */
package com.soltario.jad.cti.genesys.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceInboundCall;
import com.soltario.jad.cti.party.CallingAgentParty;
import com.soltario.jad.cti.party.CustomerParty;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.internal.Ringing;
import com.soltario.jad.logging.LogWrapper;

public class Busy extends com.soltario.jad.cti.voice.state.Busy 
{
	private static final long serialVersionUID = 1L;

	public Busy(AbstractCTIStateMachine stateMachine) 
	{
		super(stateMachine);
	}

	/**
	 * @see com.soltario.jad.cti.voice.state.AbstractVoiceState#translateToGenericEvent(com.soltario.jad.cti.events.voice.cti.VceInboundCall)
	 */
	@Override
	public GenericEvent translateToGenericEvent(VceInboundCall event) throws Exception 
	{		
		GenericEvent genericEvent = new GenericEvent(event);
		// Set up the parameters common to the all party and call
		getPartyManager().setANI(event.getAni());
		// The ANI and DNIS are set before the duplicate checks below, so they stay set even when
		// translation returns null.
		getPartyManager().setDNIS(event.getDnis());
		// The event's data field is stored as the agent's ACD DN.
		getPartyManager().getAgent().setAcdDn(event.getData());
		
		// The behavior handler decides from the ANI, DNIS, call type and the fixed direction
		// "Inbound".
		boolean isInternalCall = getCtiBehaviorHandler().isInternalCall(event.getAni(), event.getDnis(), event.getCallType(), "Inbound");
		
		if (isInternalCall) 
		{
			// Only one calling agent is allowed. A second internal call is logged and yields no
			// generic event.
			if (getPartyManager().hasCallingAgent()) {
				// Log and return null
				LogWrapper.error("CTI11029");
				return null;
			}
			// The party uses the generic event's DN and call id with status STATUS_CALLING.
			getPartyManager().add(new CallingAgentParty(genericEvent.getDn(), genericEvent.getCallId(), "STATUS_CALLING"));
			genericEvent.setEventName("GeInboundCallInternalCall");
		}
		else
		{
			// Only one customer is allowed. A second customer call is logged and yields null.
			if (getPartyManager().hasCustomer()) {
				// Log and return null
				LogWrapper.error("CTI11030");
				return null;
			}
			getPartyManager().add(new CustomerParty(genericEvent.getDn(), genericEvent.getCallId(), "STATUS_CALLING"));		
			genericEvent.setEventName("GeInboundCallCustomer");			
		}
				
		return genericEvent;
	}
	
	public AbstractVoiceState onGeInboundCallCustomer(GenericEvent genericEvent) throws Exception 
	{		
		return new Ringing(getStateMachine());	
	}	
}
