/*
 * Outbound in-call state whose hold-failure handler keeps this same instance current unless
 * switch-to-manual-on-failure is set. In that case it moves to the manual mode state, cast to the
 * voice state type.
 */
package com.soltario.jad.cti.genesys.voice.state.outbound;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

/**
 * InCall State implementation
 * 
 */
public class InCall extends com.soltario.jad.cti.genesys.voice.state.InCall
{
	private static final long serialVersionUID = 1L;

	/**
     * @param stateMachine parent state machine
     */
    public InCall(AbstractCTIStateMachine stateMachine)
    {
        super(stateMachine);
    }
    
    public AbstractVoiceState onHoldFailed(GenericEvent genericEvent) throws Exception
    {
    	AbstractVoiceState nextState = this;
    	
        if (getVoiceInformation().isSwitchToManualOnFailure())
        {
            nextState = (AbstractVoiceState)getManualModeState();
        }
        
        return nextState;
    }
}
