/*
 * Failover state for a single call, acting on a resync only when exactly one valid call is known.
 * If the resynced id matches the customer's, the call continues: non-empty attached data replaces
 * the customer's, telephony is marked up, and the reported mode chooses InHold or InCall. Any
 * other id ends the old business call, clears the party manager and moves to NewCall.
 */
package com.soltario.jad.cti.cisco.voice.state.failover;

import com.soltario.jad.cti.cisco.voice.state.InCall;
import com.soltario.jad.cti.cisco.voice.state.InHold;
import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.constants.AgentMode;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.logging.LogWrapper;

public class ManualInCall extends NotInitialized {
	private static final long serialVersionUID = 1L;

	public ManualInCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);

	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.MANUAL_INCALL_FAILOVER;
	}

	/**
	 * Unlike the conference base's endBusinessCall, this clears the whole party manager, not just
	 * the customer.
	 */
	protected void endCall() {
		getCtiBehaviorHandler().endBusinessCall();
		clearPartyManager();
	}

	@Override
	public AbstractVoiceState onGeResyncStatus(GenericEvent genericEvent) throws Exception {
		PartyManager pm = getPartyManager();
		// With zero or several valid calls the resync is ignored and null returned; for example,
		// two calls on the device leaves this state waiting.
		if (pm.getValidCalls().size() == 1) {
			String callId = genericEvent.getCallId();
			if (pm.hasCustomer() && pm.getCustomer().getCallId() != null && pm.getCustomer().getCallId().equalsIgnoreCase(genericEvent.getCallId())) {
				LogWrapper.debug("Recovering from CTI failover - Continuing old call with id: " + callId);
				Object attachedData = genericEvent.getAttachedData();
				// Empty attached data keeps whatever the customer already had.
				if (!isAttachDataEmpty(attachedData)) {
					pm.getCustomer().setAttachedData(attachedData);
				}
				getStateMachine().setCtiServiceTelephonyUp(true);

				// resume in hold or in call according to the reported mode
				if (genericEvent.getChangeMode().equalsIgnoreCase(AgentMode.INHOLD.getAgentMode())) {
					return new InHold(getStateMachine());
				} else {
					return new InCall(getStateMachine());
				}
			} else {
				// The old id is only logged, and is null when there is no customer.
				String oldCallId = pm.hasCustomer() ? pm.getCustomer().getCallId() : null;
				LogWrapper.debug("Recovering from CTI failover - Starting a new call. Old call id: " + oldCallId + " New Call Id: " + callId);
				endCall();
				return new NewCall(getStateMachine());
			}
		}
		return null;
	}

	@Override
	public AbstractCTIState getManualModeState() {
		return new ManualInCall(getStateMachine());
	}

}
