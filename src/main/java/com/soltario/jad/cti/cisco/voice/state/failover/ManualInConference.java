/*
 * Conference recovery that picks the next state from the call type and device count after the base
 * resync sets the former-party flags. An inbound ACD call, direct or pre-routed, still owned by
 * both supervisor and customer means the supervisor left. A conference of exactly three devices
 * with both former parties resumes InConference, and fewer devices with both ends the business
 * call and resumes hold or call. Every other case ends the calls and moves to NewCall.
 */
package com.soltario.jad.cti.cisco.voice.state.failover;

import com.soltario.jad.cti.cisco.voice.state.InCall;
import com.soltario.jad.cti.cisco.voice.state.InConference;
import com.soltario.jad.cti.cisco.voice.state.InHold;
import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.constants.AgentMode;
import com.soltario.jad.cti.constants.CiscoCallTypes;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.logging.LogWrapper;

public class ManualInConference extends AbstractManualConferenceState {
	private static final long serialVersionUID = 1L;

	public ManualInConference(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);

	}

	@Override
	public AbstractVoiceState onGeResyncStatus(GenericEvent event) throws Exception {
		super.onGeResyncStatus(event);

		// ACD types are compared ignoring case, while CONFERENCE below is compared exactly; both
		// flags must be set for the supervisor leg to be ended here.
		if ((event.getCallType().equalsIgnoreCase(CiscoCallTypes.ACDIn.getCallType()) || event.getCallType().equalsIgnoreCase(CiscoCallTypes.PreRouteACDIn.getCallType())) && formerSupervisor && formerCustomer) {
			LogWrapper.debug(getClass() + ".onGeResyncStatus - super has been disconnected");
			endInternalCall(event.getCallId());
			if (event.getChangeMode().equalsIgnoreCase(AgentMode.INHOLD.getAgentMode())){
				return new InHold(getStateMachine());
			}else{
				return new InCall(getStateMachine());
			}
		}
		if (event.getCallType().equals(CiscoCallTypes.CONFERENCE.getCallType())) {
			// For example, 2 devices is below 3 and ends the business call; exactly 3 with both
			// former parties gives InConference; more than 3 falls through to NewCall.
			if (event.getNumCallDevices() < PARTIES_IN_CONFERENCE) {
				if (formerCustomer && formerSupervisor) {
					endBusinessCall();
					if (event.getChangeMode().equalsIgnoreCase(AgentMode.INHOLD.getAgentMode())){
						return new InHold(getStateMachine());
					}else{
						return new InCall(getStateMachine());
					}
				}
				
			} else {
				if (event.getNumCallDevices() == PARTIES_IN_CONFERENCE) {
					if (formerCustomer && formerSupervisor) {
						LogWrapper.debug(getClass() + ".onGeResyncStatus - formers parties move to conference");
						return new InConference(getStateMachine());
					}
				}
			}
		}
		// Reached by any unmatched combination, including fewer than three devices without both
		// former parties.
		LogWrapper.debug(getClass() + ".onGeResyncStatus -new parties on the conference moving to newCalll state");
		endCalls(event.getCallId());
		return new NewCall(getStateMachine());
	}


	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.MANUAL_INCALL_FAILOVER;
	}

}
