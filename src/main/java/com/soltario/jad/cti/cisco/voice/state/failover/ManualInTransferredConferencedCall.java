/*
 * Failover state for a transferred conference call. On a resync status event it picks the next
 * state from the conference's device count and the inherited formerCustomer, formerAgent and
 * formerSupervisor flags. Recognised shapes resume as InCall, InHold or
 * InTransferredConferencedCall, and the calling agent is removed from the party manager when that
 * agent has left. Every other shape ends the calls on the event's call id and restarts from
 * NewCall.
 */
package com.soltario.jad.cti.cisco.voice.state.failover;

import com.soltario.jad.cti.cisco.voice.state.InCall;
import com.soltario.jad.cti.cisco.voice.state.InHold;
import com.soltario.jad.cti.cisco.voice.state.internal.InTransferredConferencedCall;
import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.constants.AgentMode;
import com.soltario.jad.cti.constants.CiscoCallTypes;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.logging.LogWrapper;

public class ManualInTransferredConferencedCall extends AbstractManualConferenceState {
	
	private static final long serialVersionUID = 1L;

	/**
	 * constructor
	 * 
	 * @param stateMachine
	 *            the calling cti state machine
	 */
	public ManualInTransferredConferencedCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	
	
	@Override
	public AbstractVoiceState onGeResyncStatus(GenericEvent event) throws Exception {
		// The parent handler runs first and the state it returns is discarded, so only the state
		// chosen in this method is used.
		super.onGeResyncStatus(event);
		// The call type is compared case-sensitively here, and a non-conference type falls
		// straight through to the NewCall fallback.
		if(event.getCallType().equals(CiscoCallTypes.CONFERENCE.getCallType())) {
			// Example: two devices with both formerCustomer and formerAgent set resumes as InHold
			// when the change mode is INHOLD and as InCall otherwise. The same count with either
			// flag unset ends the calls and goes to NewCall.
			if(event.getNumCallDevices() < 3) {
				// A conference with less than 3 devices: move to a plain call state.
				if(formerCustomer && formerAgent) {
					LogWrapper.debug(getClass() + ".onGeResyncStatus - calling agent has been disconnected");
					
					// Get rid of the former agent
					if(getPartyManager().hasCallingAgent()) {
						getPartyManager().removeCallingAgent();
					} 
					
					if(event.getChangeMode().equalsIgnoreCase(AgentMode.INHOLD.getAgentMode())) {
						return new InHold(getStateMachine());
					}
					
					return new InCall(getStateMachine());
				}
			} else if(event.getNumCallDevices() == 3) {
				if(formerCustomer && formerAgent) {	
					LogWrapper.debug(getClass() + ".onGeResyncStatus - formers parties move to conference");
					
					InTransferredConferencedCall nextState = new InTransferredConferencedCall(getStateMachine());
					
					return nextState;
					
				} else if(formerCustomer && !formerSupervisor ) {
					
					//Get rid of the former agent
					getPartyManager().removeCallingAgent();		
										
					if(event.getChangeMode().equalsIgnoreCase(AgentMode.INHOLD.getAgentMode())) {
						return new InHold(getStateMachine());
					}
					
					return new InCall(getStateMachine());
				
				} 
			}
		} 
			
		//New parties on the conference: end the calls and move to the new call state
		LogWrapper.debug(getClass() + ".onGeResyncStatus -new parties on the conference moving to newCalll state");
		endCalls(event.getCallId());
		return new NewCall(getStateMachine());
		
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.MANUAL_INCALL_FAILOVER;
	}

}
