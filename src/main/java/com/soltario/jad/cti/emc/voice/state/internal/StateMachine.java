package com.soltario.jad.cti.emc.voice.state.internal;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.internal.AbstractInternalStateMachine;

public class StateMachine extends com.soltario.jad.cti.emc.voice.state.StateMachine {			
	
    private static final long serialVersionUID = 1L;

    /**
     * Checks if is states valid.
     * 
     * @param currentSMInstance
     *            the state machine instance
     * @return true, if is states valid
     */
    @SuppressWarnings("unchecked")
    public static Boolean isStatesValid(
            final AbstractCTIStateMachine currentSMInstance) {
        // Validity is decided entirely by the generic internal state machine for the given
        // instance.
        return AbstractInternalStateMachine.isStatesValid(currentSMInstance);
    }

}
