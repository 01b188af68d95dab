/*
 * Handles the resync event that arrives while recovering from a CTI failover during a manual
 * internal call. The handler reads the party manager's valid calls and the call id of the calling
 * agent, or of the supervisor when there is no calling agent. If that id is among the valid calls
 * it marks telephony up and returns InHold or InCall. Otherwise it returns NewCall. Ending a call
 * goes through the behavior handler and then clears the party manager.
 */
package com.soltario.jad.cti.cisco.voice.state.internal.failover;

import com.soltario.jad.cti.cisco.voice.state.failover.NewCall;
import com.soltario.jad.cti.cisco.voice.state.failover.NotInitialized;
import com.soltario.jad.cti.cisco.voice.state.internal.InCall;
import com.soltario.jad.cti.cisco.voice.state.internal.InHold;
import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.constants.AgentMode;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.logging.LogWrapper;

import java.util.List;

public class ManualInternalCall extends NotInitialized {

	private static final long serialVersionUID = 1L;

	public ManualInternalCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.MANUAL_INTERNALCALL_FAILOVER;
	}

	@Override
	public AbstractVoiceState onGeResyncStatus(GenericEvent event)
			throws Exception {
		PartyManager pm = getPartyManager();
		List<String> callsToHandle = pm.getValidCalls();		
		
		// With no valid calls yet, the event is ignored by returning null instead of a new state.
		if(callsToHandle.size() == 0){
			LogWrapper.debug("Recovering from CTI failover - Got resynch event before device. Ignoring.");
			return null;
		}
		
		String incomingCallId = null;		
		// The calling agent takes precedence over the supervisor; with neither, the id stays null.
		if (pm.hasCallingAgent()){
			incomingCallId = pm.getCallingAgent().getCallId();
			LogWrapper.debug("Recovering from CTI failover - Existing Calling Agent Call id: " + incomingCallId);
		}
		else if(pm.hasSupervisor()) {
			incomingCallId = pm.getSupervisor().getCallId();
			LogWrapper.debug("Recovering from CTI failover - Existing Super Call id: " + incomingCallId);
		}

		if (callsToHandle.contains(incomingCallId)) {
			LogWrapper.debug("Recovering from CTI failover - Called id matched calling agent or super. Recovering state.");
			getStateMachine().setCtiServiceTelephonyUp(true);
			// The event's change mode, compared case-insensitively with the INHOLD agent mode,
			// chooses between the held and the in-call state.
			if(event.getChangeMode().equalsIgnoreCase(AgentMode.INHOLD.getAgentMode()))
				return new InHold(getStateMachine());
			else
				return new InCall(getStateMachine());
		}
		else {
			LogWrapper.debug("Recovering from CTI failover - A new call on device. Waiting for the call/s to terminate.");
			return new NewCall(getStateMachine());
		}
	}
	
	/**
	 * The party manager is cleared after the end request, so no calling agent or supervisor from
	 * the ended call is left behind.
	 */
	protected void endCall(String callId) {
		getCtiBehaviorHandler().endInternalCall(callId);
		clearPartyManager();
	}
}
