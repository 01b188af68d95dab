/*
 * Open-media state machine whose after-call-work check only reports whether the current agent
 * state equals aftercallwork, ignoring case. It changes no state.
 */
package com.soltario.jad.cti.genesys.openMedia.state;

import com.soltario.jad.cti.openMedia.state.AbstractOpenMediaStateMachine;

public class StateMachine extends AbstractOpenMediaStateMachine {
	static final long serialVersionUID = 94L;

	@Override
	public boolean checkAndSetACW() throws Exception {
			if (this.getCurrentAgentState().equalsIgnoreCase("aftercallwork"))
				return true;
		
		return false;
	}
}
