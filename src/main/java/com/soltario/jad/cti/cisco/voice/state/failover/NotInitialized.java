/*
 * Acts as the not-initialized state used while recovering from a CTI failover, and moves the
 * session to a live call or agent state once the telephony side has been resynchronised.
 * Agent-mode events are renamed to GeNoOperation and failed operations are ignored, so nothing
 * changes until resync data arrives. A resync update becomes a GeResyncStatus event that carries
 * ANI/DNIS and the device count. A device-status event then picks the next state from the number
 * of valid calls. The recovery paths set the machine's telephony-up flag, and the failover
 * StateMachine treats that flag as the end of failover.
 */
package com.soltario.jad.cti.cisco.voice.state.failover;

import com.soltario.jad.cti.cisco.voice.state.Ringing;
import com.soltario.jad.cti.cisco.voice.state.internal.InCall;
import com.soltario.jad.cti.cisco.voice.state.internal.InHold;
import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.constants.AgentMode;
import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceResyncStatusUpdated;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentACW;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentModeAck;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentNotReady;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentReady;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentTalking;
import com.soltario.jad.cti.party.CustomerParty;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.cti.party.SuperParty;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.Disposition;
import com.soltario.jad.cti.voice.state.DispositionEndedWithoutDisposition;
import com.soltario.jad.logging.LogWrapper;

import java.util.ArrayList;

public class NotInitialized extends com.soltario.jad.cti.cisco.voice.state.NotInitialized {
	private static final long serialVersionUID = 1L;

	public NotInitialized(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
		// The party manager's valid-call list starts empty, so stale calls from before the
		// failover are not counted until a device-status event supplies a fresh list.
		getPartyManager().setValidCalls(new ArrayList<>());
	}
	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.NOT_INITIALIZED_FAILOVER;

	}

    @Override
    public GenericEvent translateToGenericEvent(VceAgentModeAck event) throws Exception {
        GenericEvent genericEvent = new GenericEvent(event);
        genericEvent.setEventName("GeNoOperation");
        return genericEvent;
    }

    @Override
    public GenericEvent translateToGenericEvent(VceAgentReady event) {
        GenericEvent genericEvent = new GenericEvent(event);
        genericEvent.setEventName("GeNoOperation");
        return genericEvent;
    }

    @Override
    public GenericEvent translateToGenericEvent(VceAgentNotReady event) {
        GenericEvent genericEvent = new GenericEvent(event);
        genericEvent.setEventName("GeNoOperation");
        return genericEvent;
    }

    @Override
    public GenericEvent translateToGenericEvent(VceAgentACW event) {
        GenericEvent genericEvent = new GenericEvent(event);
        genericEvent.setEventName("GeNoOperation");
        return genericEvent;
    }

    @Override
    public GenericEvent translateToGenericEvent(VceAgentTalking event) {
        GenericEvent genericEvent = new GenericEvent(event);
        genericEvent.setEventName("GeNoOperation");
        return genericEvent;
    }

    /**
     * Returns null instead of a new state, so a failed operation during recovery does not trigger
     * any transition.
     */
    @Override
    public AbstractCTIState onOperationFailed(GenericEvent event) throws Exception{
        /* ignore */
        return null;
    }

	@Override
	public GenericEvent translateToGenericEvent(VceResyncStatusUpdated event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeResyncStatus");

		// ANI and DNIS are copied only when the agent is in a call, on hold or ringing, compared
		// case-insensitively; in other modes the party manager keeps its previous values.
		if (event.getAgentMode().equalsIgnoreCase(AgentMode.INCALL.getAgentMode()) ||
			event.getAgentMode().equalsIgnoreCase(AgentMode.INHOLD.getAgentMode()) ||
			event.getAgentMode().equalsIgnoreCase(AgentMode.RINGING.getAgentMode()))
		{
			getPartyManager().setANI(event.getAni());
			getPartyManager().setDNIS(event.getDnis());
		}

		// A missing or empty NumCallDevices leaves the device count unset; a non-numeric value
		// makes Integer.parseInt throw NumberFormatException out of this method.
		String numCallDevices = event.getParams().get("NumCallDevices");
		if (numCallDevices != null && numCallDevices.length() > 0) {
			genericEvent.setNumCallDevices(Integer.parseInt(numCallDevices));
		}

		return genericEvent;
	}

	@Override
	public AbstractVoiceState onGeCTIServiceTelephonyConnectionUp(GenericEvent genericEvent) throws CTIException {
		// Marks telephony as up and hands over to the base Cisco NotInitialized, leaving the
		// failover variant.
		getStateMachine().setCtiServiceTelephonyUp(true);
		return new com.soltario.jad.cti.cisco.voice.state.NotInitialized(getStateMachine());
	}


	/**
	 * if there are no calls this function decides the next state based on Agent state
	 * @param genericEvent
	 * @return new state
	 * @throws Exception
	 */
	protected AbstractVoiceState getAgentState(GenericEvent genericEvent) throws Exception {
		/*Change Mode can be :
		 	- not ready \ ready \ after call work
		 */
		String changeMode=genericEvent.getChangeMode();
		// A null change mode, or any value other than the three below, falls through to null and
		// produces no transition. Each matched case ends the open calls before it returns a
		// disposition state.
		if(changeMode!=null)
			if(changeMode.equalsIgnoreCase("notready")){
				getStateMachine().setCurrentAgentState("notready");
				getStateMachine().setCtiServiceTelephonyUp(true);
				endCalls(genericEvent.getCallId());
				return new DispositionEndedWithoutDisposition(getStateMachine());
			}else if(changeMode.equalsIgnoreCase("ready")){
				getStateMachine().setCurrentAgentState("ready");
				getStateMachine().setCtiServiceTelephonyUp(true);
				endCalls(genericEvent.getCallId());
				return new DispositionEndedWithoutDisposition(getStateMachine());
			}else if(changeMode.equalsIgnoreCase("aftercallwork")){
				getStateMachine().setCurrentAgentState("aftercallwork");
				getStateMachine().setCtiServiceTelephonyUp(true);
				endCalls(genericEvent.getCallId());
				// Only after-call work leads to a full Disposition; ready and not-ready skip it
				// through DispositionEndedWithoutDisposition.
				return new Disposition(getStateMachine());
			}
		return null;
	}
	protected AbstractVoiceState getCallState(GenericEvent genericEvent) throws Exception{
		String changeMode=genericEvent.getChangeMode();
		// Ringing returns early, before the party manager is cleared, so existing parties survive
		// a ringing resync.
		if(changeMode.equalsIgnoreCase(AgentMode.RINGING.getAgentMode())){
			return new Ringing(getStateMachine());
		}
		PartyManager pm = getPartyManager();
		boolean isInternal = getCtiBehaviorHandler().isInternalCall(genericEvent.getAni(),
                genericEvent.getDnis(),
                genericEvent.getCallType(),
                "Inbound");
		LogWrapper.debug("Recovering from CTI failover - Is call internal?: " + isInternal);

        // end open calls / create new calls
		clearPartyManager();
		if(isInternal) {
			LogWrapper.debug("Recovering from CTI failover - starting a new call with a new super");
			// Internal calls get a supervisor party with a fixed STATUS_INCALL status rather than
			// the event's change mode, which addNewSuper would use.
			pm.add(new SuperParty(genericEvent.getDn(),genericEvent.getCallId(),"STATUS_INCALL"));
			if(changeMode.equalsIgnoreCase(AgentMode.INHOLD.getAgentMode()))
				return new InHold(getStateMachine());
			return new InCall(getStateMachine());
		}
		else {
			LogWrapper.debug("Recovering from CTI failover - starting a new call with a new customer");
			addNewCustomer(genericEvent);
			if(changeMode.equalsIgnoreCase(AgentMode.INHOLD.getAgentMode()))
				return new com.soltario.jad.cti.cisco.voice.state.InHold(getStateMachine());
			return new com.soltario.jad.cti.cisco.voice.state.FirstInCall(getStateMachine());
		}
	}

	protected void addNewSuper(GenericEvent event) throws Exception {

		getPartyManager().add(new SuperParty(event.getDn(),event.getCallId(), event.getChangeMode()));
	}

	protected void addNewCustomer(GenericEvent event) throws Exception {

		getPartyManager().add(new CustomerParty(event.getDn(),event.getCallId(), event.getChangeMode()));
		Object attachedData = event.getAttachedData();
		// Attached data is copied onto the new customer only when it is not empty.
		if (!this.isAttachDataEmpty(attachedData))
			getPartyManager().getCustomer().setAttachedData(attachedData);
	}

	/**
	 * Closes the business call, then the internal call for callId, then drops all parties, so the
	 * behaviour handler sees the calls end before the parties vanish.
	 */
	protected void endCalls(String callId) {
		getCtiBehaviorHandler().endBusinessCall();
		getCtiBehaviorHandler().endInternalCall(callId);
		clearPartyManager();
	}

	protected void clearPartyManager() {
		// Each removal is guarded by its has-check. An exception from any step is logged and
		// swallowed, and the removals after it are skipped.
		try{
			PartyManager pm = getPartyManager();
			if (pm.hasCustomer())
				pm.removeCustomer();
			if (pm.hasCallingAgent())
				pm.removeCallingAgent();
			if (pm.hasSupervisor())
				pm.removeSuper();
		}catch (Exception e) {
			LogWrapper.error("Failed to remove a party form the Party Manager.");
		}
	}

	@Override
	public AbstractCTIState getManualModeState() {
		// Already the recovery state, so manual mode keeps this same instance.
		return this;
	}

	@Override
	public AbstractVoiceState onGeDeviceStatus(GenericEvent event) throws Exception  {

		getPartyManager().setValidCalls(event.getValidCalls());
        // Example: zero valid calls selects a state from the agent mode, one returns null and
        // waits, two moves to NewCall. Three or more also fall through to null.
        int callsToSync = event.getValidCalls().size();
        switch(callsToSync)
		{
			case 0:
				return getAgentState(event);   // if there are no calls this function decides the next state based on Agent state
			case 1:
				return null;
			case 2:
				LogWrapper.debug("Recovering from CTI failover - Agent has two call. Waiting for the calls to terminate.");
				return new NewCall(getStateMachine());
		}
        return null;
	}

	protected AbstractVoiceState syncOneCall(GenericEvent event) throws Exception {
		PartyManager pm = getPartyManager();
		// Parties are checked in order customer, supervisor, calling agent, and the first whose
		// call id matches case-insensitively wins. With no match the call is treated as new.
		if (pm.hasCustomer() && (pm.getCustomer().getCallId().equalsIgnoreCase(event.getCallId()))) {
			LogWrapper.debug("Recovering from CTI failover - Customer exists.");
			getStateMachine().setCtiServiceTelephonyUp(true);

			Object attachedData = event.getAttachedData();
			if (!this.isAttachDataEmpty(attachedData))
				pm.getCustomer().setAttachedData(attachedData);

			// A matched customer refreshes its attached data, when non-empty, and resumes in the
			// Cisco-level hold or in-call state.
			if (event.getChangeMode().equalsIgnoreCase(AgentMode.INHOLD.getAgentMode())) 
				return new com.soltario.jad.cti.cisco.voice.state.InHold(getStateMachine());

			return new com.soltario.jad.cti.cisco.voice.state.InCall(getStateMachine());
		} 

		if (pm.hasSupervisor() && (pm.getSupervisor().getCallId().equalsIgnoreCase(event.getCallId()))) {
			LogWrapper.debug("Recovering from CTI failover - Super exists.");
			getStateMachine().setCtiServiceTelephonyUp(true);
			if (event.getChangeMode().equalsIgnoreCase(AgentMode.INHOLD.getAgentMode())) 
				return new InHold(getStateMachine());
			return new InCall(getStateMachine());
		} 

		if (pm.hasCallingAgent() && (pm.getCallingAgent().getCallId().equalsIgnoreCase(event.getCallId()))) {
			LogWrapper.debug("Recovering from CTI failover - Calling agent exists.");
			getStateMachine().setCtiServiceTelephonyUp(true);
			if (event.getChangeMode().equalsIgnoreCase(AgentMode.INHOLD.getAgentMode())) 
				return new InHold(getStateMachine());
			return new InCall(getStateMachine());
		} 

		return new NewCall(getStateMachine());
	}
}
