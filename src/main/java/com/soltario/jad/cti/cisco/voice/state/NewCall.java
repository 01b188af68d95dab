/*
 * Failover waiting state, entered from NotInitialized when a resync reports a conference or
 * consult call or when the device reports two valid calls. It reports the
 * MANUAL_NEWCALL_RESYNCH_FAILOVER client state. Skill, attached data, call id, device, timeout,
 * disconnect, resync and user events are all wrapped as GeNoOperation through getNoOperationEvent.
 * Only agent ready and not-ready events are translated into real agent-state events: they record
 * the agent DN, mark telephony as up and end the calls tied to the event's call id.
 */
package com.soltario.jad.cti.cisco.voice.state;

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

public class NewCall extends com.soltario.jad.cti.cisco.voice.state.failover.NotInitialized{

	private static final long serialVersionUID = 1L;

	public NewCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.MANUAL_NEWCALL_RESYNCH_FAILOVER;
	}


	@Override
	public GenericEvent translateToGenericEvent(VceAgentReady event) {
		GenericEvent genericEvent = new GenericEvent(
				event);
		genericEvent.setDn(event.getAgentDn());
		// The DN is copied onto the generic event, and setAgentDnIfNeeded is also given the raw
		// event.
		setAgentDnIfNeeded(event);
		genericEvent.setEventName("GeAgentStateReady");
		// An agent status from the CTI server sets the telephony-up flag before endCalls runs with
		// this event's call id.
		getStateMachine().setCtiServiceTelephonyUp(true);
		endCalls(event.getCallId());
		return genericEvent;
	}

	@Override
	public GenericEvent translateToGenericEvent(VceAgentNotReady event) {
		GenericEvent genericEvent = new GenericEvent(
				event);
		genericEvent.setDn(event.getAgentDn());
		setAgentDnIfNeeded(event);
		genericEvent.setEventName("GeAgentStateNotReady");
		// The not-ready reason code is stored on the party manager before the event is returned,
		// unlike the ready case, which has no reason code.
		getPartyManager().setCurrentBusyReasonCode(event.getReasonCode());
		getStateMachine().setCtiServiceTelephonyUp(true);
		endCalls(event.getCallId());
		return genericEvent;

	}
	
	@Override
	public GenericEvent translateToGenericEvent(VceResyncStatusUpdated event) throws Exception{
		// Resync updates are not acted on while this state waits; the same holds for every
		// translation below that returns getNoOperationEvent.
		return getNoOperationEvent(event);
	}
	
	
	@Override
	public GenericEvent translateToGenericEvent(IVoiceUserEvent event)
			throws Exception {
		return getNoOperationEvent(event);
	}
	
	
	@Override
	public GenericEvent translateToGenericEvent(VceAgentSkillSetUpdated event)
			throws Exception {
		
		return getNoOperationEvent(event);
	}
	
	
	@Override
	public GenericEvent translateToGenericEvent(VceAttachedDataUpdated event)
			throws Exception {
		
		return getNoOperationEvent(event);
	}

	@Override
	public GenericEvent translateToGenericEvent(VceCallIdChanged event)
			throws Exception {
		return getNoOperationEvent(event);
	}

	@Override
	public GenericEvent translateToGenericEvent(VceClientSideLoaded event)
			throws Exception {
		return getNoOperationEvent(event);
	}
	
	@Override
	public GenericEvent translateToGenericEvent(VceDeviceStatus event) throws Exception {
		return getNoOperationEvent(event);
	}
	
	@Override
	public GenericEvent translateToGenericEvent(VceOperationTimout event)
			throws Exception {
		return getNoOperationEvent(event);
	}
	

	@Override
	public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception {
		return getNoOperationEvent(event);
	}
	
	
	
	/**
	 * Wraps the source event unchanged and names it GeNoOperation. It is shared by all suppressed
	 * event types, so changing the name here affects every one of them.
	 */
	private GenericEvent getNoOperationEvent(ICTIEvent event){
		GenericEvent genericEvent = new GenericEvent(
				event);
		genericEvent.setEventName("GeNoOperation");
		return genericEvent;
	}
	

}
