/*
 * Conference state that maps two raw call events to fixed generic events. Every disconnect becomes
 * GeTpDisconnectedAgentFromConference, whichever DN it names, and a further conference event
 * becomes GeNoOperation.
 */
package com.soltario.jad.cti.genesys.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceConferenced;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class InConference extends com.soltario.jad.cti.voice.state.InConference
{
	static final long serialVersionUID = 71L;

	public InConference(AbstractCTIStateMachine stateMachine) 
	{		
		super(stateMachine);
	}
	
	/**
	 * Any disconnection while in conference is treated as the agent leaving the conference.
	 */
	@Override
	public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception 
	{
		// The event's DN and call id are not checked here. A customer or calling-agent disconnect
		// is named the same way.
		GenericEvent genericEvent = new GenericEvent(event);
		
		genericEvent.setEventName("GeTpDisconnectedAgentFromConference");
		
		return genericEvent;
	}	
	
	/**
	 * A conferenced event that arrives while already in conference is named GeNoOperation.
	 */
	public GenericEvent translateToGenericEvent(VceConferenced event) throws Exception 
	{

		GenericEvent genericEvent = new GenericEvent(event);
		
		genericEvent.setEventName("GeNoOperation");
		
		return genericEvent;
	}
	
}
