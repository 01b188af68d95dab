package com.soltario.jad.cti.genesys.voice.state.outbound;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.outbound.ReadyToStart;

/**
 * NotInitialized state of the voice state machine
 * 
 */
public class NotInitialized extends com.soltario.jad.cti.voice.state.outbound.NotInitialized
{
	static final long serialVersionUID = 77L;
	
	public NotInitialized(AbstractCTIStateMachine stateMachine)
	{
		super(stateMachine);
	}
	
	/** Event handlers *******************************************************************************************************/

    /**
     * clientSideLoaded GMS/Genesys event handler
     * @param genericEvent GenericEvent
     * @return next state to be the current
     */
    @Override
	public AbstractVoiceState onGeClientSideLoaded(GenericEvent genericEvent)
    {
    	//do nothing and stay in the current state
        return null;
    }
    
    /**
     * GE event to enter the ready to start state
     *
     * @param genericEvent GeAgentStateNotReady event
     * @return next state to be @ readyToStart
     */
    @Override
	public AbstractVoiceState onGeAgentStateNotReady(GenericEvent genericEvent)
    {
        // NotReady moves straight to ReadyToStart without sending any agent status request.
        return new ReadyToStart(getStateMachine());
    }
}
