package com.soltario.jad.cti.voice.state.internal;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.internal.VceDispositionEnded;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.DispositionWithSuper;
import com.soltario.jad.cti.voice.state.ManualDisposition;
import com.soltario.jad.push.PushHelper;

/**
 * The Class DispositionDialing.
 * 
 */
public class DispositionDialing extends Dialing 
{
	/**
	 * Dialing a supervisor while disposition is still open. Answering leads to
	 * DispositionWithSuper rather than InCall.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Instantiates a new disposition dialing.
	 * 
	 * @param stateMachine the state machine
	 */
	public DispositionDialing(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	/**
	 * Gets the client state name.
	 * 
	 * @return the client state name
	 */
	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.DISPOSITION_DIALING;
	}

	/**
	 * On ge disposition ended.
	 * 
	 * @param genericEvent the generic event
	 * @return the abstract voice state
	 * @throws Exception the exception
	 */
	public AbstractVoiceState onGeDispositionEnded(GenericEvent genericEvent) throws Exception {
		// Order: end the disposition, have the client save its timers, update the agent status,
		// then continue as a plain Dialing state.
		getCtiBehaviorHandler().endDisposition();
		PushHelper.publishMessage(getSessionInformation().getSession().getId(),"saveTimers", "");
		setAgentStatusUponDispositionEnded();
		return new Dialing(getStateMachine());
	}
	
	/**
	 * On ge agent state acw.
	 * 
	 * @param event the event
	 * @return the abstract voice state
	 * @throws Exception the exception
	 */
	@Override
	public AbstractVoiceState onGeAgentStateACW(GenericEvent event) throws Exception {
		// Only records after-call work. Returning null keeps the disposition dialing state.
		stateMachine.setCurrentAgentState("aftercallwork");
		return null;
	}
	
	/**
	 * On ge super answered.
	 * 
	 * @param genericEvent the generic event
	 * @return the abstract voice state
	 * @throws CTIException the cTI exception
	 */
	@Override
	public AbstractVoiceState onGeSuperAnswered(GenericEvent genericEvent) throws CTIException {
		getPartyManager().getSupervisor().setStatus("STATUS_INCALL");
		getPartyManager().setANI(getPartyManager().getSupervisor().getDN());
		return new DispositionWithSuper(getStateMachine());
	}

	/**
	 * Gets the manual mode state.
	 * 
	 * @return the manual mode state
	 */
	@Override
	public AbstractCTIState getManualModeState() {
		// Manual mode from here goes to ManualDisposition, not to a dialing state.
		return new ManualDisposition(getStateMachine());
	}
	
	/**
	 * Translate to generic event.
	 * 
	 * @param event the event
	 * @return the generic event
	 * @throws Exception the exception
	 */
	public GenericEvent translateToGenericEvent(VceDispositionEnded event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeDispositionEnded");
		return genericEvent;
	}
}
