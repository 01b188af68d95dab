/*
 * Disposition substate used while the agent also holds a call. Ending disposition closes it,
 * pushes saveTimers and returns to InCall. Inbound calls that arrive while a calling agent is
 * present become no-ops. Every disconnect is treated as the calling agent leaving: that ends the
 * internal call, drops the party and falls back to this package's Disposition.
 */
package com.soltario.jad.cti.jtapi.voice.state.internal;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VceInboundCall;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.push.PushHelper;

public class DispositionWithCall extends com.soltario.jad.cti.voice.state.internal.DispositionWithCall {

	private static final long serialVersionUID = 1L;

	public DispositionWithCall(AbstractCTIStateMachine currentStateMachineReference) {
		super(currentStateMachineReference);
	}
	
	@Override
	public AbstractVoiceState onGeDispositionEnded(GenericEvent genericEvent) throws Exception {
		getCtiBehaviorHandler().endDisposition();
		PushHelper.publishMessage(getSessionInformation().getSession().getId(), "saveTimers", "");
		return new com.soltario.jad.cti.voice.state.InCall(getStateMachine());
	}
	
	@Override
	public GenericEvent translateToGenericEvent(VceInboundCall event) throws Exception {
		if (getPartyManager().hasCallingAgent()) {
			LogWrapper.debug(LogWrapper.CTI,
					"There is already a Calling agent, Ignoring second arriving VceInboundCall, returning no operation");
			GenericEvent genericEvent = new GenericEvent(event);
			genericEvent.setEventName("GeNoOperation");
			return genericEvent;
		}

		return translateIncomingInternalCall(event);
	}
	
	@Override
	public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeTpDisconnectedCallingAgent");
		
		return genericEvent;
	}
	
	@Override
	public AbstractVoiceState onGeTpDisconnectedCallingAgent(GenericEvent genericEvent) throws Exception {
		PartyManager partyManager = getPartyManager();
		// The call id is read before removeCallingAgent drops that party.
		getCtiBehaviorHandler().endInternalCall(partyManager.getCallingAgent().getCallId());
		partyManager.removeCallingAgent();
		printPartyManager();

		// This Disposition fires a continue event on entry, which in turn leads to
		// DispositionEnded.
		return new Disposition(stateMachine);
	}
}
