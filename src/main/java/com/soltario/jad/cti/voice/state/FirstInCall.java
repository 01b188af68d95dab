/*
 * Marks the first call of a session as live: on entry it counts the call, marks the customer in
 * call, starts the business call for the DNIS and gives the voice channel priority in the UI.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

/**
 * The agent is talking to a customer or other participant and this call is the first call.
 */
public class FirstInCall extends InCall {

	private static final long serialVersionUID = 1L;

	public FirstInCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.FIRST_INCALL;
	}

	@Override
	public void onEnteringState() throws Exception {
		super.onEnteringState();
		getPartyManager().increaseNumberOfCalls();
		// When the switch does not set the agent status during calls, the not-ready status is sent
		// from here with the default operation reason.
		if (!getVoiceInformation().isAgentStatusDuringCallSetBySwitch()) {
			getOperationProxy().setAgentStatus(this.getCallNotReadyStatus(),
					getVoiceInformation().getDefaultOperationReason());
		}
		getPartyManager().getCustomer().setStatus("STATUS_INCALL");
		this.startCall();
		getAgentInformation().getUiManager().setPriorityChannel("voice");
	}

	protected String getCallNotReadyStatus() {
		// The provider name is compared ignoring case, so a provider of 'AES' gives
		// 'worknotready', and any other provider gives 'notready'.
		if ("aes".equalsIgnoreCase(getVoiceInformation().getCtiProvider())) {
			return "worknotready";
		}
		return "notready";
	}

	public void startCall() throws Exception {
		getCtiBehaviorHandler().startBusinessCall(getPartyManager().getDNIS());
	}

	@Override
	public AbstractVoiceState onGeAgentStateNotReady(GenericEvent event) throws Exception {
		// Records the agent as not ready but returns null, so the call stays in this state.
		this.stateMachine.setCurrentAgentState("notready");
		return null;
	}

	/**
	 * Unload the script before the parent handling.
	 */
	@Override
	public AbstractVoiceState onGeClientSideLoaded(GenericEvent genericEvent) {
		getCtiBehaviorHandler().unloadScript();
		return super.onGeClientSideLoaded(genericEvent);
	}

	/**
	 * Ignore the talking event.
	 */
	public GenericEvent translateToGenericEvent(VceTalking event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeNoOperation");
		return genericEvent;
	}
}
