/*
 * Failover recovery base for a conference: each resync records which known party (customer,
 * supervisor or calling agent) owns the resynced call id, and subclasses choose the next state
 * from those flags. Disconnect events are renamed by whose DN dropped, and agent or calling-agent
 * disconnects lead to the state getAgentState returns. endBusinessCall and endInternalCall let
 * subclasses tear down one leg before moving on.
 */
package com.soltario.jad.cti.cisco.voice.state.failover;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.logging.LogWrapper;

public abstract class AbstractManualConferenceState extends NotInitialized {
	private static final long serialVersionUID = 1L;
	protected int callsToSync = -1;
	/**
	 * Set by onGeResyncStatus from the latest resync; each is true only when that party exists,
	 * has a call id, and the id equals the resynced one ignoring case.
	 */
	boolean formerCustomer = false;
	boolean formerAgent = false;
	boolean formerCallingAgent = false;
	String changeMode = null;
	boolean formerSupervisor = false;
	/**
	 * Device count ManualInConference treats as a full conference; fewer devices means a party has
	 * left.
	 */
	public final static int PARTIES_IN_CONFERENCE = 3;

	public AbstractManualConferenceState(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	/**
	 * Ends the business call in the behaviour handler first, then removes the customer only if one
	 * is present.
	 */
	protected void endBusinessCall() throws Exception {
		getCtiBehaviorHandler().endBusinessCall();
		PartyManager pm = getPartyManager();
		if (pm.hasCustomer()) {
			pm.removeCustomer();
		}
	}

	// Maps the disconnected party's DN to the matching disconnect event
	@Override
	public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception {
		// Checks run in the order agent, customer, calling agent, so a DN matching several gets
		// the first name; a DN matching none falls back to the parent translation.
		GenericEvent genericEvent = new GenericEvent(event);
		String dn = event.getDn();
		if (getPartyManager().isAgentDn(dn)) {
			genericEvent.setEventName("GeTpDisconnectedSuperFromConference");
			return genericEvent;
		}
		if (getPartyManager().isCustomerDn(dn)) {
			genericEvent.setEventName("GeTpDisconnectedCustomer");
			return genericEvent;
		}
		if (getPartyManager().isCallingAgentDn(dn)) {
			genericEvent.setEventName("GeTpDisconnectedCallingAgent");
			return genericEvent;
		}
		return super.translateToGenericEvent(event);
	}

	public AbstractVoiceState onGeTpDisconnectedSuperFromConference(GenericEvent genericEvent) throws Exception {
		LogWrapper.debug("AbstractManualConferenceState.onGeTpDisconnectedSuperFromConference");
		return handlePartyDisconnectFromConference(genericEvent);
	}

	/**
	 * Both conference disconnect handlers end here and return the state chosen by getAgentState.
	 */
	private AbstractVoiceState handlePartyDisconnectFromConference(GenericEvent genericEvent) throws Exception {
		return getAgentState(genericEvent);
	}

	public AbstractVoiceState onGeTpDisconnectedCallingAgent(GenericEvent event) throws Exception {
		LogWrapper.debug("AbstractManualConferenceState.onGeTpDisconnectedCallingAgent");
		return handlePartyDisconnectFromConference(event);
	}

	@Override
	public AbstractVoiceState onGeResyncStatus(GenericEvent event) throws Exception {
		// Only refreshes the former-party flags and returns null; subclasses call this first and
		// then decide from the flags.
		String callId = event.getCallId();
		PartyManager pm = getPartyManager();
		formerCustomer = isFormerCustomer(pm, event);
		formerSupervisor = isFomerSupervisor(pm, callId);
		formerAgent = isFormerAgent(pm, callId);
		LogWrapper.debug(getClass() + ".onGeResyncStatus event " + event.getCallType());
		return null;
	}

	private boolean isFormerCustomer(PartyManager pm, GenericEvent event) {
		boolean isFormerCustomer = false;
		String callId = event.getCallId();
		// A missing customer or customer call id yields false instead of an exception.
		if (pm.getCustomer() != null && pm.getCustomer().getCallId() != null && pm.getCustomer().getCallId().equalsIgnoreCase(callId)) {
			LogWrapper.debug("ManualInConference.isFromerCustomer - Continuing old call with id: " + callId);
			isFormerCustomer = true;
		}
		return isFormerCustomer;
	}

	private boolean isFomerSupervisor(PartyManager pm, String callId) {
		boolean isFomerSupervisor = false;
		if (pm.getSupervisor() != null && pm.getSupervisor().getCallId() != null && pm.getSupervisor().getCallId().equalsIgnoreCase(callId)) {
			LogWrapper.debug("ManualInConference.isFomerSupervisor - Continuing old call with id: " + callId);
			isFomerSupervisor = true;
		}
		return isFomerSupervisor;
	}

	protected boolean isFormerAgent(PartyManager pm, String callId) {
		boolean isFromerAgent = false;
		// Matches the calling agent's call id; onGeResyncStatus stores the result in formerAgent.
		if (pm.getCallingAgent() != null && pm.getCallingAgent().getCallId() != null && pm.getCallingAgent().getCallId().equalsIgnoreCase(callId)) {
			LogWrapper.debug("ManualInTransferredConferencedCall.isFromerAgent - Continuing old call with id: " + callId);
			isFromerAgent = true;
		}
		return isFromerAgent;
	}

	protected void endInternalCall(String callId) throws Exception {
		// Acts only when a supervisor is present: it removes the supervisor, then ends the
		// internal call for the given id; with no supervisor nothing happens.
		if (getPartyManager().hasSupervisor()) {
			getPartyManager().removeSuper();
			getCtiBehaviorHandler().endInternalCall(callId);
		}

	}
}
