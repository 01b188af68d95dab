/*
 * Base for state machines used to restore agent state after a resync.
 */
package com.soltario.jad.cti.voice.state.resync;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceStateMachine;

public abstract class AbstractResyncStateMachine extends AbstractVoiceStateMachine {

	/**
	 * Left empty, so call removal by id has no effect in resync machines.
	 */
	@Override
	public void removeCallById(String callId) {
		//nothing to do ..
	}

	/**
	 * Valid only when the current machine reports resync support.
	 */
	public static Boolean isStatesValid(AbstractCTIStateMachine currentSMInstance) {
		return currentSMInstance.isResyncSupported();

	}
}
