/*
 * Failover state for an agent in disposition. The first resync marks telephony up, ends the
 * disposition and hands off to the call state the event implies.
 */
package com.soltario.jad.cti.cisco.voice.state.failover;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class ManualDisposition extends NotInitialized {
	private static final long serialVersionUID = 1L;

	public ManualDisposition(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.MANUAL_DISPOSITION_FAILOVER;
	}

	@Override
	public AbstractVoiceState onGeResyncStatus(GenericEvent genericEvent) throws Exception {
		getStateMachine().setCtiServiceTelephonyUp(true);
		getCtiBehaviorHandler().endDisposition();
		return getCallState(genericEvent);
	}

	@Override
	public AbstractCTIState getManualModeState() {
		return new ManualDisposition(getStateMachine());
	}
}
