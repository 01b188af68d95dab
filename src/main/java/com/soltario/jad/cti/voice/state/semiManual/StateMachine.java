/*
 * Voice state machine for semi-manual mode, where call removal does nothing and the
 * after-call-work check is switched off.
 */
package com.soltario.jad.cti.voice.state.semiManual;

import com.soltario.jad.cti.voice.state.AbstractVoiceStateMachine;

public class StateMachine extends AbstractVoiceStateMachine {

	private static final long serialVersionUID = 1L;

	/**
	 * Left empty, so removing a call by id has no effect in this machine.
	 */
	@Override
	public void removeCallById(String callId) {
		//nothing to do ..
	}

	/**
	 * Always returns false without setting anything.
	 */
	@Override
	public boolean checkAndSetACW() throws Exception {
		return false;
	}

}
