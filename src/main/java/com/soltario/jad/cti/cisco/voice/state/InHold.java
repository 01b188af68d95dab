/*
 * Cisco hold state that builds on the generic hold state. Supervisor events are handled only while
 * a supervisor party exists. Resync status updates are mapped to the GeNoOperation event name. A
 * transfer of the held customer call ends the business call and moves to CallEnded. Manual mode
 * maps to ManualInHold.
 */
package com.soltario.jad.cti.cisco.voice.state;

import com.soltario.jad.cti.cisco.voice.state.failover.ManualInHold;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceResyncStatusUpdated;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class InHold extends com.soltario.jad.cti.voice.state.InHold{
	
	private static final long serialVersionUID = 1L;

	public InHold(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);

	}

	public AbstractVoiceState onGeTpDisconnectedSuper(GenericEvent genericEvent) throws Exception
	{
		// The supervisor is removed only when one exists, and this same instance is returned as
		// the next state.
		if(getPartyManager().hasSupervisor()){
			getPartyManager().removeSuper();
		}
		return this;
	}
	
	
	@Override
	public AbstractVoiceState onGeSupervisorDestinationNotObtainable(GenericEvent genericEvent) throws Exception{
		// With no supervisor, null is returned and the base handler is skipped, so the base logic
		// only runs when a supervisor is present.
		if(!getPartyManager().hasSupervisor()){
			return null;
		}
		
		return super.onGeSupervisorDestinationNotObtainable(genericEvent);
	}
	
	
	@Override
	public GenericEvent translateToGenericEvent(VceResyncStatusUpdated event) throws Exception{
		GenericEvent genericEvent = new GenericEvent(
				event);
		genericEvent.setEventName("GeNoOperation");
		return genericEvent;
	}
	
	
	@Override
	public AbstractVoiceState onGeTransferred(GenericEvent genericEvent) throws Exception {
		String callId = genericEvent.getCallId();
		// The branch is taken only when the event's call id is non-null and equals the customer's.
		// The customer is removed and the business call is ended before moving to CallEnded. Any
		// other call id goes to the base handler.
		if(callId != null && callId.equals(getPartyManager().getCustomer().getCallId())){
			getPartyManager().removeCustomer();
			stateMachine.getCtiBehaviorHandler().endBusinessCall();
			return new CallEnded(getStateMachine());
		}
		return super.onGeTransferred(genericEvent);
	}
	

	
	public AbstractCTIState getManualModeState(){
		return new ManualInHold(getStateMachine());
	}

}
