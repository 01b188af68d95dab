/*
 * Cisco internal hold state that drops talking events whose status is Hold, returning null instead
 * of a generic event, and passes every other talking event to the superclass.
 */
package com.soltario.jad.cti.cisco.voice.state.internal;

import com.soltario.jad.cti.constants.CTIConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class InHold extends com.soltario.jad.cti.voice.state.internal.InHold {
	private static final long serialVersionUID = 1L;
 

	public InHold(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	 
	@Override
	public GenericEvent translateToGenericEvent(VceTalking event) throws Exception {
		// A VceTalking that still reports Hold does not mean the call has resumed, so it is not
		// translated.
		if (CTIConstants.CALL_STATES.Hold.name().equals(event.getEventStatus())) {
			return null;
		}
		return super.translateToGenericEvent(event);
	}  
}
