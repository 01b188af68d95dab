package com.soltario.jad.cti.voice.state.internal;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.internal.VceStateMachineContinue;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.Busy;

/**
 * The Class DispositionEnded.
 * 
 */
public class DispositionEnded extends com.soltario.jad.cti.voice.state.DispositionEnded
{
	private static final long serialVersionUID = 1L;

	/**
	 * Instantiates a new disposition ended.
	 * 
	 * @param stateMachine the state machine
	 */
	public DispositionEnded(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	/**
	 * On entering state.
	 * 
	 * @throws Exception the exception
	 */
	@Override
	public void onEnteringState() throws Exception
	{
		// Disposition is ended, state cleaned up and notifications registered before the continue
		// event is sent, so the next state starts from a cleared state.
		getCtiBehaviorHandler().endDisposition();
		cleanUp();
		registerNotifications();
		
	    // skip waiting for our client to report ready state.
	    VceStateMachineContinue fakeEvent = new VceStateMachineContinue();
		// The synthetic continue event moves on to Busy through onGeStateMachineContinue.
		getStateMachine().processEvent(fakeEvent);
		return;
	}

	/**
	 * On ge agent state ready.
	 * 
	 * @param genericEvent the generic event
	 * @return the abstract voice state
	 */
	@Override
	public AbstractVoiceState onGeAgentStateReady(GenericEvent genericEvent) {
		// Agent ready and the synthetic continue both lead to Busy, so either one ends this state.
		return onGeStateMachineContinue(genericEvent);
	}

	/**
	 * On ge state machine continue.
	 * 
	 * @param genericEvent the generic event
	 * @return the abstract voice state
	 */
	@Override
	public AbstractVoiceState onGeStateMachineContinue(GenericEvent genericEvent) {
		return new Busy(getStateMachine());
	}
}
