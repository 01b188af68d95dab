/*
 * Adjusts the generic consult-in-progress state by renaming raw voice events before handlers see
 * them: supervisor-related seizures become no-ops, and disconnects involving the customer become
 * conference or supervisor-drop events. The supervisor-drop event is handled here by removing the
 * supervisor and moving to the base InHold state, and anything unmatched falls back to the parent
 * translation.
 */
package com.soltario.jad.cti.ctc.nortel.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDestinationSeized;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class ConsultInProgress extends com.soltario.jad.cti.voice.state.ConsultInProgress {
	private static final long serialVersionUID = 1L;
	
	public ConsultInProgress(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	@Override
	public AbstractVoiceState onGeTpDisconnectedSuper(GenericEvent genericEvent) throws Exception {
		getPartyManager().removeSuper();
		return new com.soltario.jad.cti.voice.state.InHold(getStateMachine());
	}
	
	public GenericEvent translateToGenericEvent(VceDestinationSeized event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		if (getPartyManager().isSuperDn(event.getDn()) || getPartyManager().getSupervisor().getCallId().equalsIgnoreCase(event.getCallId()) ) {
			genericEvent.setEventName("GeNoOperation");
			return genericEvent;
		}
		return super.translateToGenericEvent(event);
	}
	
	@Override
	public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		// Since && binds tighter than ||, this tests two pairs: customer and supervisor as DN and
		// second DN in either order, for example DN customer with second DN supervisor.
		if (getPartyManager().isCustomerDn(event.getDn()) && getPartyManager().isSuperDn(event.getSecondDn()) ||
				getPartyManager().isCustomerDn(event.getSecondDn()) && getPartyManager().isSuperDn(event.getDn())) {
			genericEvent.setEventName("GeTpDisconnectedAgentFromConference");
			return genericEvent;
		} else if (getPartyManager().isCustomerDn(event.getDn())) {
			genericEvent.setEventName("GeTpDisconnectedSuper");
			return genericEvent;
		}
		return super.translateToGenericEvent(event);
	}
}
