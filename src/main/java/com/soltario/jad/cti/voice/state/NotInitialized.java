/*
 * Acts as the starting state of the voice state machine, where the first agent state event decides
 * where it goes. Login and not-ready events record "notready" and move to Busy. A ready event
 * records "ready" and moves to Ready. A talking event only reports a login to another extension,
 * and a semi-manual mode event switches to ManualReady.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.internal.VceSemiManualMode;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.logging.LogWrapper;

/**
 * Initial state of state machine.
 *
 */
public class NotInitialized extends AbstractConnectedState {
	
	private static final long serialVersionUID = 1L;

	public NotInitialized(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	public AbstractVoiceState onGeAgentStateLogin(GenericEvent genericEvent) {
		// Login is handled exactly as not-ready, so a newly logged-in agent starts in Busy.
		return onGeAgentStateNotReady(genericEvent);
	}

	@Override
	public AbstractVoiceState onGeAgentStateReady(GenericEvent genericEvent) throws Exception {
		stateMachine.setCurrentAgentState("ready");
		return new Ready(getStateMachine());
	}

	@Override
	public AbstractVoiceState onGeAgentStateNotReady(GenericEvent genericEvent) {
		stateMachine.setCurrentAgentState("notready");
		return new Busy(getStateMachine());
	}

	@Override
	public AbstractVoiceState onGeAgentStateTalking(GenericEvent genericEvent) throws Exception {
		// Returns null after possibly setting the error. A talking event does not move the agent
		// on from here.
		setErrorMessage(genericEvent);
		return null;
	}
	/* Reports a login to another extension, with the event's DN as message parameter */
	protected void setErrorMessage(GenericEvent event){
			String errorMessage = event.getErrMessage();
			// Only the login-to-other-extension key is copied to the party manager, with the
			// event's DN as its message parameter. A missing or different message is ignored.
			if(event.getErrMessage() != null && errorMessage.equalsIgnoreCase("application.javascript.ctiCallInfoBar.label.errorMessage.LoginToOtherExtension")) {
				getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.LoginToOtherExtension");
				getPartyManager().setErrorMessageParam(event.getDn());
			}
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.NOT_INITIALIZED;
	}
	
	@Override
	public GenericEvent translateToGenericEvent(VceSemiManualMode event) throws Exception {
		// The internal semi-manual signal becomes GeSemiManualMode, which onGeSemiManualMode below
		// turns into ManualReady.
		final GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeSemiManualMode");//set Event name
		return genericEvent;
	}
	
	@Override
	public AbstractVoiceState onGeSemiManualMode(GenericEvent genericEvent) {
		LogWrapper.get(LogWrapper.CTI, this).debug("about to switch to SEMI manual mode; current state is: " + this.getStateName());
		return new ManualReady(getStateMachine());
	}

}
