/*
 * Manual-mode state machine that keeps the resync behaviour. Removing a call by id does nothing,
 * and the after-call-work check always returns false.
 */
package com.soltario.jad.cti.voice.state.manual;

import com.soltario.jad.cti.voice.state.resync.AbstractResyncStateMachine;

public class StateMachine extends AbstractResyncStateMachine {
	
    static final long serialVersionUID = 100;

    @Override
	public void removeCallById(String callId) {
	}

    @Override
    public boolean checkAndSetACW() throws Exception {
        return false;
    }

}
