/*
 * Failover state that waits out a call it cannot rebuild. Each event type overridden here except
 * the agent ready and not-ready events becomes a GeNoOperation generic event. Those two events
 * become agent-state generic events, mark CTI telephony as up and call endCalls with the event's
 * call id. The client sees the new-call resync failover state name throughout.
 */
package com.soltario.jad.cti.cisco.voice.state.failover;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceAgentSkillSetUpdated;
import com.soltario.jad.cti.events.voice.cti.VceAttachedDataUpdated;
import com.soltario.jad.cti.events.voice.cti.VceCallIdChanged;
import com.soltario.jad.cti.events.voice.cti.VceDeviceStatus;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VceResyncStatusUpdated;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentNotReady;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentReady;
import com.soltario.jad.cti.events.voice.cti.internal.VceClientSideLoaded;
import com.soltario.jad.cti.events.voice.cti.internal.VceOperationTimout;
import com.soltario.jad.cti.events.voice.user.IVoiceUserEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.interfaces.ICTIEvent;

public class NewCall extends NotInitialized {
	
	private static final long serialVersionUID = 1L;

	/**
	 * constructor
	 * 
	 * @param stateMachine
	 *            the calling cti state machine
	 */
	public NewCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.MANUAL_NEWCALL_RESYNCH_FAILOVER;
	}

	@Override
	public GenericEvent translateToGenericEvent(VceAgentReady event) {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setDn(event.getAgentDn());
		this.setAgentDnIfNeeded(event);
		genericEvent.setEventName("GeAgentStateReady");		
		this.getStateMachine().setCtiServiceTelephonyUp(true);
		endCalls(event.getCallId());
		return genericEvent;
	}

	@Override
	public GenericEvent translateToGenericEvent(VceAgentNotReady event) {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setDn(event.getAgentDn());
		this.setAgentDnIfNeeded(event);
		genericEvent.setEventName("GeAgentStateNotReady");
		getPartyManager().setCurrentBusyReasonCode(event.getReasonCode());
		this.getStateMachine().setCtiServiceTelephonyUp(true);
		endCalls(event.getCallId());
		return genericEvent;
	}

	@Override
	public GenericEvent translateToGenericEvent(VceResyncStatusUpdated event) throws Exception {
		return getNoOperationEvent(event);
	}

	@Override
	public GenericEvent translateToGenericEvent(IVoiceUserEvent event) throws Exception {
		return getNoOperationEvent(event);
	}

	@Override
	public GenericEvent translateToGenericEvent(VceAgentSkillSetUpdated event) throws Exception {
		return getNoOperationEvent(event);
	}

	@Override
	public GenericEvent translateToGenericEvent(VceAttachedDataUpdated event) throws Exception {
		return getNoOperationEvent(event);
	}

	@Override
	public GenericEvent translateToGenericEvent(VceCallIdChanged event) throws Exception {
		return getNoOperationEvent(event);
	}

	@Override
	public GenericEvent translateToGenericEvent(VceClientSideLoaded event) throws Exception {
		return getNoOperationEvent(event);
	}

	@Override
	public GenericEvent translateToGenericEvent(VceDeviceStatus event) throws Exception {
		return getNoOperationEvent(event);
	}

	@Override
	public GenericEvent translateToGenericEvent(VceOperationTimout event) throws Exception {
		return getNoOperationEvent(event);
	}

	@Override
	public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception {
		return getNoOperationEvent(event);
	}
	
	/**
	 * Wraps the source event in a GenericEvent named GeNoOperation; every ignored translation in
	 * this class returns one of these.
	 */
	private GenericEvent getNoOperationEvent(ICTIEvent event) {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeNoOperation");
		return genericEvent;
	}
	
}
