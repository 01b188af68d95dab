/*
 * Outbound conference state that adds one disconnect rule ahead of the inherited translation and
 * sends end clicks to the agent-leaves-conference handler. A disconnect whose DN is a suffix of
 * the supervisor's DN and which carries no second DN becomes GeTpDisconnectedCustomer; every other
 * disconnect falls through to the parent.
 */
package com.soltario.jad.cti.ctc.nortel.voice.state.outbound;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class InConference extends com.soltario.jad.cti.ctc.nortel.voice.state.InConference {

	private static final long serialVersionUID = 1L;

	public InConference(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	@Override
	public GenericEvent translateToGenericEvent(	VceDisconnected vceDisconnected) throws Exception {
		GenericEvent gcEvent = new GenericEvent(vceDisconnected);
		// This is a suffix match: supervisor DN 60012345 and event DN 12345 with an empty second
		// DN yield GeTpDisconnectedCustomer.
		if (getPartyManager().getSupervisor().getDN().endsWith(vceDisconnected.getDn()) && isEmpty(vceDisconnected.getSecondDn())) {
			gcEvent.setEventName("GeTpDisconnectedCustomer");
			return gcEvent;
		} 
		return super.translateToGenericEvent(vceDisconnected);
	}
	
	@Override
	public AbstractVoiceState onEndClicked(GenericEvent gcEvent) throws Exception
	{
		// Parent end-click handling runs first, and its returned state is ignored.
		super.onEndClicked(gcEvent);
		return onGeTpDisconnectedAgentFromConference(gcEvent);
	}
}
