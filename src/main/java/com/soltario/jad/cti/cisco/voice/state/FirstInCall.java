package com.soltario.jad.cti.cisco.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceConferenced;
import com.soltario.jad.cti.events.voice.cti.VceResyncStatusUpdated;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

/**
 * First in-call state of the Voice CTI State machine.
 * 
 * This state is a Cisco specific override of the superclass state.
 * 
 */
public class FirstInCall extends com.soltario.jad.cti.voice.state.FirstInCall {
	private static final long serialVersionUID = 1L;

	public FirstInCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	/**
	 * A conference event is passed on as GeOtherPartyConferenced and handled by
	 * onGeOtherPartyConferenced below.
	 */
	@Override
	public GenericEvent translateToGenericEvent(VceConferenced event) throws Exception {
		/* update genericEvent fields*/
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeOtherPartyConferenced");
		return genericEvent;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.soltario.jad.cti.voice.state.FirstInCall#onGeOtherPartyConferenced(com.soltario.jad.cti.event.generic.GenericEvent)
	 */
	@Override
	public AbstractVoiceState onGeOtherPartyConferenced(GenericEvent genericEvent) throws Exception{
		/* after the superclass handling, set the customer party's dn from the event */
		AbstractVoiceState nextState = super.onGeOtherPartyConferenced(genericEvent);
		this.getPartyManager().getCustomer().setDn(genericEvent.getDn());
		return nextState;
	}

	/**
	 * Resync status updates cause no change in this state.
	 */
	@Override
	public GenericEvent translateToGenericEvent(VceResyncStatusUpdated event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeNoOperation");
		return genericEvent;
	}

}
