/*
 * First in-call state of an outbound call that delegates to a new outbound InCall built on the
 * same state machine. Event translation goes through it. A hold failure runs InCall's handler and
 * then picks the next state itself.
 */
package com.soltario.jad.cti.genesys.voice.state.outbound;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.interfaces.ICTIEvent;

public class FirstInCall extends com.soltario.jad.cti.voice.state.outbound.FirstInCall 
{
    private static final long serialVersionUID = 1L;

	public FirstInCall(AbstractCTIStateMachine stateMachine)
    {
        super(stateMachine);
    }
    
    /*
     * Event Handling ***************************************************************
     */
    
    public AbstractVoiceState onHoldFailed(GenericEvent genericEvent) throws Exception
    {
    	// InCall's returned state is discarded; the check below moves to the manual mode state
    	// when switch-to-manual-on-failure is set, otherwise to InCall.
    	new InCall(getStateMachine()).onHoldFailed(genericEvent);
    	
    	if (getVoiceInformation().isSwitchToManualOnFailure() )
        {
            return (AbstractVoiceState)getManualModeState();
        }
        
        return new InCall(getStateMachine());
    }

    @Override
	public GenericEvent translateToGenericEvent(ICTIEvent event) throws Exception {
    	return new InCall(getStateMachine()).translateToGenericEvent(event);
	}
}
