/*
 * Hold state that begins a business call: after the parent's entry work it counts the call, sets
 * the agent not ready unless the switch sets status during calls, marks the customer in call,
 * starts the business call with the DNIS and makes voice the priority channel.
 */
package com.soltario.jad.cti.cisco.voice.state.failover;

import com.soltario.jad.cti.cisco.voice.state.InHold;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class FirstInHold extends InHold {
	private static final long serialVersionUID = 1L;

	public FirstInHold(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public void onEnteringState() throws Exception {
		super.onEnteringState();
		getPartyManager().increaseNumberOfCalls();
		if (!getVoiceInformation().isAgentStatusDuringCallSetBySwitch()) {
			getOperationProxy().setAgentStatus("notready", getVoiceInformation().getDefaultOperationReason());
		}
		getPartyManager().getCustomer().setStatus("STATUS_INCALL");
		getCtiBehaviorHandler().startBusinessCall(getPartyManager().getDNIS());
		getAgentInformation().getUiManager().setPriorityChannel("voice");
	}
}
