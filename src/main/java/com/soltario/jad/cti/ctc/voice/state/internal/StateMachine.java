package com.soltario.jad.cti.ctc.voice.state.internal;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.internal.AbstractInternalStateMachine;

/**
 * This is the voice state machine.
 */
public class StateMachine extends com.soltario.jad.cti.ctc.voice.state.outbound.StateMachine
{
    /** The serial version unique id. */
    static final long serialVersionUID = 91L;

	/**
	 * This is left empty on purpose, so calls are never dropped by id in this machine.
	 */
	@Override
	public void removeCallById(String callId) {
		//to not remove the call Id
	}

    /**
     * Is this state machine valid for these states. Will be overridden for each state machine.
     * 
     * @param currentSMInstance
     *            Can this state machine be constructed with these states
     * @return Can this state machine be constructed with these states
     */
    public static Boolean isStatesValid(final AbstractCTIStateMachine currentSMInstance)
    {
        // This is static, so it hides the parent's check rather than overriding it, and it applies
        // the internal machine's rule.
        return AbstractInternalStateMachine.isStatesValid(currentSMInstance);
    }
}
