/*
 * Dialing state for an internal call to a supervisor inside an outbound campaign. It reuses the
 * internal Dialing state but returns to an outbound ready state when the call fails.
 */
package com.soltario.jad.cti.voice.state.outboundInternal;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.outbound.ReadyToDialAgain;
import com.soltario.jad.cti.voice.state.outbound.ReadyToStart;

public class Dialing extends com.soltario.jad.cti.voice.state.internal.Dialing {

	private static final long serialVersionUID = 1L;

	public Dialing(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	/**
	 * If the supervisor's leg drops before the call connects, the supervisor party is removed and
	 * the agent returns to the ready state.
	 */
	@Override
	public AbstractVoiceState onGeTpDisconnectedSuper(GenericEvent genericEvent) throws Exception {
		getPartyManager().removeSuper();
		return getReadyState();
	}

	/**
	 * Stores the supervisor-busy message key before removing the supervisor party, so the client
	 * can show why the call failed.
	 */
	@Override
	public AbstractVoiceState onGeSupervisorDestinationBusy(GenericEvent genericEvent) throws Exception {
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.supervisorBusy");
		getPartyManager().removeSuper();
		return getReadyState();
	}

	/**
	 * Chooses the ready state by whether a script is loaded: ReadyToDialAgain if it is,
	 * ReadyToStart if not.
	 */
	public AbstractVoiceState getReadyState() {
		if (getCtiBehaviorHandler().isScriptLoaded()) {
			return new ReadyToDialAgain(getStateMachine());
		}
		return new ReadyToStart(getStateMachine());
	}

}
