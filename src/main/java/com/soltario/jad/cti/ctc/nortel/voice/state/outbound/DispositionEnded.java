/*
 * Outbound disposition-ended state whose only change is the continue handler: it ignores the event
 * and skips the inherited handling, returning a new generic outbound ReadyToStart bound to the
 * same state machine.
 */
package com.soltario.jad.cti.ctc.nortel.voice.state.outbound;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.outbound.ReadyToStart;

public class DispositionEnded extends
		com.soltario.jad.cti.voice.state.outbound.DispositionEnded {
	static final long serialVersionUID = 61L;

	public DispositionEnded(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	/**
	 * Moves straight back to the outbound ReadyToStart state.
	 */
	@Override
	public AbstractVoiceState onGeStateMachineContinue(GenericEvent gcEvent) {
		// A fresh state object is built on each call, and gcEvent is never read.
		return new ReadyToStart(getStateMachine());
	}

}
