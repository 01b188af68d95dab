/*
 * Disposition step for internal calls that passes straight through. On entry it registers
 * notifications, then pushes a VceStateMachineContinue through the state machine.
 * translateToGenericEvent names that event GeStateMachineContinue, and onGeStateMachineContinue
 * answers it with a DispositionEnded state.
 */
package com.soltario.jad.cti.jtapi.voice.state.internal;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.internal.VceStateMachineContinue;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class Disposition extends com.soltario.jad.cti.jtapi.voice.state.Disposition {
	private static final long serialVersionUID = 1L;

	public Disposition(AbstractCTIStateMachine currentStateMachineReference) {
		super(currentStateMachineReference);
	}

	@Override
	public void onEnteringState() throws Exception {
		registerNotifications();
		// Generate a fake event to keep the notification chain going.
		// This must happen after the notification registration happens.
		VceStateMachineContinue fakeEvent = new VceStateMachineContinue();
		getStateMachine().processEvent(fakeEvent);
	}

	/**
	 * Answers the continue event with the voice.state DispositionEnded, not the DispositionEnded
	 * class in this package.
	 */
	public AbstractVoiceState onGeStateMachineContinue(GenericEvent genericEvent) {
		return new com.soltario.jad.cti.voice.state.DispositionEnded(getStateMachine());
	}

	public GenericEvent translateToGenericEvent(VceStateMachineContinue event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeStateMachineContinue");
		return genericEvent;
	}
}
