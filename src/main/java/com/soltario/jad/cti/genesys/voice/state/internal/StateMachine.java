package com.soltario.jad.cti.genesys.voice.state.internal;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.internal.AbstractInternalStateMachine;

/**
 * Internal call state machine implementation.
 */
public class StateMachine extends com.soltario.jad.cti.genesys.voice.state.outbound.StateMachine
{
	private static final long	serialVersionUID	= 1L;

	/**
	 *  Do nothing we want to keep the calls all the while
	 */
	@Override
	public void removeCallById(String callId)
	{
		
	}
	
	/**
     * @param currentSMInstance reference
     * @return true if State Machine is valid
     */
    public static Boolean isStatesValid(AbstractCTIStateMachine currentSMInstance)
    {
    	// Validates against the internal state machine rules, not the outbound parent's.
    	return AbstractInternalStateMachine.isStatesValid(currentSMInstance);
    }
}
