/*
 * Open media state machine whose after-call-work check is a fixed no-op.
 */
package com.soltario.jad.cti.emc.media.state;

import com.soltario.jad.cti.openMedia.state.AbstractOpenMediaStateMachine;

public class StateMachine extends AbstractOpenMediaStateMachine{

	/**
	 * Always answers false and changes no state.
	 */
	public boolean checkAndSetACW() throws Exception {
		return false;
	}

}
