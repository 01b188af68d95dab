package com.soltario.jad.cti.ctc.voice.state.outbound;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.outbound.AbstractOutboundStateMachine;

/**
 * This is the voice state machine.
 */
public class StateMachine extends com.soltario.jad.cti.ctc.voice.state.StateMachine
{
    /** The serial version unique id. */
    static final long serialVersionUID = 92L;

	/**
	 * This is left empty, so calls are never removed by id.
	 */
	@Override
	public void removeCallById(String callId) {
		//to not remove the call Id
	}
    
    /**
     * Is this state machine valid for these states. Will be overridden for each state machine.
     * 
     * @param currentSMInstance Can this state machine be constructed with these states
     * @return Can this state machine be constructed with these states
     */
    public static Boolean isStatesValid(final AbstractCTIStateMachine currentSMInstance)
    {
        // This is static and hides the parent's check, delegating to the outbound validity rule.
        return AbstractOutboundStateMachine.isStatesValid(currentSMInstance);
    }
}
