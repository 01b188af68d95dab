/*
 * Conference state that maps raw disconnect events onto agent-leaves-conference or
 * supervisor-leaves events before falling back to the parent translation.
 */
package com.soltario.jad.cti.ctc.nortel.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class InConference extends com.soltario.jad.cti.voice.state.InConference {
	private static final long serialVersionUID = 1L;

	public InConference(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		if ( isEmpty(event.getDn()) &&  isEmpty(event.getSecondDn()) &&
				event.getCallId().equalsIgnoreCase(getPartyManager().getCustomer().getCallId()) &&
				event.getCallId().equalsIgnoreCase(getPartyManager().getSupervisor().getCallId())) {
			// Only when both DNs are empty and the call id is shared by customer and supervisor
			// does the data field decide: "1" gives the agent-from-conference event, "2" the
			// supervisor drop, and any other value falls to the next test.
			if ("1".equalsIgnoreCase(event.getData())) {
				genericEvent.setEventName("GeTpDisconnectedAgentFromConference");
				return genericEvent;
			} 
			if ("2".equalsIgnoreCase(event.getData())) {
				genericEvent.setEventName("GeTpDisconnectedSuper");
				return genericEvent;
			}
		}
		// Suffix match, so a supervisor DN of 5551234 matches an event DN of 1234.
		if (getPartyManager().getSupervisor().getDN().endsWith(event.getDn()) && isEmpty(event.getSecondDn())){
			genericEvent.setEventName("GeTpDisconnectedSuper");
			return genericEvent;
		}
		return super.translateToGenericEvent(event);
	}
}
