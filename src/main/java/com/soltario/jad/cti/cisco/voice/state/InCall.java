package com.soltario.jad.cti.cisco.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceResyncStatusUpdated;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

/**
 * In-call state with a call present.
 * 
 * This state is a Cisco specific override of the superclass state.
 * 
 */
public class InCall extends com.soltario.jad.cti.voice.state.InCall {
	private static final long serialVersionUID = 1L;

	public InCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	/**
	 * Resync status updates are dropped, so an established call is not disturbed by a resync.
	 */
	@Override
	public GenericEvent translateToGenericEvent(VceResyncStatusUpdated event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeNoOperation");
		return genericEvent;
	}
	
}
