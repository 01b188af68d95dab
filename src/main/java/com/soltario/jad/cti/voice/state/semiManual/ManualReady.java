/*
 * Semi-manual ready state. Like the other semi-manual states, it leaves the semi-manual machine on
 * ready, not-ready, login or after-call-work events. It also turns a failed login operation into a
 * loginFailed event. When setting the agent status fails, it marks the agent as logged out and
 * stays in this state.
 */
package com.soltario.jad.cti.voice.state.semiManual;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.failures.VceOperationFailed;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.Busy;
import com.soltario.jad.cti.voice.state.DispositionNotAfterCall;
import com.soltario.jad.cti.voice.state.Ready;

public class ManualReady extends com.soltario.jad.cti.voice.state.ManualReady {

	private static final long serialVersionUID = 1L;

	public ManualReady(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.MANUAL_READY_SEMI;
	}

	/**
	 * Login is treated as not-ready, so it ends in Busy.
	 */
	public AbstractVoiceState onGeAgentStateLogin(GenericEvent genericEvent) throws Exception {
		return onGeAgentStateNotReady(genericEvent);
	}

	/**
	 * Sets "ready", leaves the semi-manual machine, and returns Ready.
	 */
	@Override
	public AbstractVoiceState onGeAgentStateReady(GenericEvent genericEvent) throws Exception {
		stateMachine.setCurrentAgentState("ready");
		getOperationProxy().moveFromSemiManualStateMachine();
		return new Ready(getStateMachine());
	}

	/**
	 * Sets "notready", leaves the semi-manual machine, and returns Busy.
	 */
	@Override
	public AbstractVoiceState onGeAgentStateNotReady(GenericEvent genericEvent) throws Exception {
		stateMachine.setCurrentAgentState("notready");
		getOperationProxy().moveFromSemiManualStateMachine();
		return new Busy(getStateMachine());
	}

	/**
	 * After-call work sets "aftercallwork" and leaves the semi-manual machine for
	 * DispositionNotAfterCall.
	 */
	@Override
	public AbstractVoiceState onGeAgentStateACW(GenericEvent event) throws Exception {
		stateMachine.setCurrentAgentState("aftercallwork");
		getOperationProxy().moveFromSemiManualStateMachine();
		return new DispositionNotAfterCall(getStateMachine());
	}

	/**
	 * Only a failure whose data equals "login", ignoring case, is rewritten; every other failure,
	 * including one with null data, goes to the parent translation.
	 */
	public GenericEvent translateToGenericEvent(VceOperationFailed event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		// The null check comes first, so a failure with no data skips the comparison and falls to
		// the else branch.
		if (event.getData() != null && event.getData().equalsIgnoreCase("login")) {
			genericEvent.setEventName("loginFailed");
			// Copies the data and the error message so the loginFailed handler can show why login
			// failed.
			genericEvent.setData(event.getData());
			genericEvent.setErrMessage(event.getErrorMessage());
		} else {
			genericEvent = super.translateToGenericEvent(event);
		}

		return genericEvent;
	}

	/**
	 * Records "logout" and stores the event's error message before running the shared failure
	 * handling, then returns a fresh ManualReady.
	 */
	@Override
	public AbstractVoiceState onSetAgentStatusFailed(GenericEvent genericEvent) throws Exception {
		stateMachine.setCurrentAgentState("logout");
		getPartyManager().setErrorMessage(genericEvent.getErrMessage());
		onOperationFailed(genericEvent);
		return new ManualReady(getStateMachine());
	}

}
