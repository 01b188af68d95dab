/*
 * Failover state for an agent who was ready when CTI failed over. A resync status for any call
 * that is not a conference or consult rebuilds the call from the event: it registers a customer
 * party with the event's attached data and resumes at FirstInHold or FirstInCall. Conference and
 * consult calls are not rebuilt here and go to NewCall instead.
 */
package com.soltario.jad.cti.cisco.voice.state.failover;

import com.soltario.jad.cti.cisco.voice.state.FirstInCall;
import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.constants.AgentMode;
import com.soltario.jad.cti.constants.CiscoCallTypes;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.party.CustomerParty;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.logging.LogWrapper;

public class ManualReady extends NotInitialized {
	
	private static final long serialVersionUID = 1L;

	/**
	 * constructor
	 * 
	 * @param stateMachine
	 *            the calling cti state machine
	 */
	public ManualReady(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.MANUAL_READY_FAILOVER;
	}

	@Override
	public AbstractVoiceState onGeResyncStatus(GenericEvent genericEvent) throws Exception {
		
		String callType = genericEvent.getCallType();
	
		// Both call type comparisons ignore case.
		if(!callType.equalsIgnoreCase(CiscoCallTypes.CONFERENCE.getCallType()) 
				&& !callType.equalsIgnoreCase(CiscoCallTypes.CONSULT.getCallType())) {
			
			this.getStateMachine().setCtiServiceTelephonyUp(true);

			String callId = genericEvent.getCallId();
			
			PartyManager pm = this.getPartyManager();
			
			LogWrapper.debug("Recovering from CTI failover - starting a new call. Call id: " + callId);

			//There is no customer yet
			pm.add(new CustomerParty(genericEvent.getDn(),
					genericEvent.getCallId(),"STATUS_INCALL"));
				
			Object attachedData  = genericEvent.getAttachedData();

			//If is not empty we should load the new attached data
			if(!isAttachDataEmpty(attachedData)) {
				pm.getCustomer().setAttachedData(attachedData);
			}
			
			// A change mode of INHOLD, compared ignoring case, picks FirstInHold; every other mode
			// resumes as FirstInCall.
			if(genericEvent.getChangeMode().equalsIgnoreCase(AgentMode.INHOLD.getAgentMode())) {
				return new FirstInHold(getStateMachine());
			}
			
			return new FirstInCall(getStateMachine());
			
		} else {
			return new NewCall(getStateMachine());
		}
	}

}
