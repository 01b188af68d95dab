/*
 * Outbound starting state used until the client side loads. Login and not-ready reports only
 * record the agent as not ready, and loading the client moves to ReadyToStart. A ready report is
 * countered by setting the agent back to not ready when the login status was ready.
 */
package com.soltario.jad.cti.voice.state.outbound;

import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.logging.LogWrapper;

public class NotInitialized extends com.soltario.jad.cti.voice.state.NotInitialized {

    private static final long serialVersionUID = 1L;

    public NotInitialized(AbstractCTIStateMachine startStateMachine) {
        super(startStateMachine);
    }

    @Override 
    public AbstractVoiceState onGeAgentStateNotReady(GenericEvent event)
    {
        stateMachine.setCurrentAgentState("notready");
        return null;
    }
    
    @Override 
    public AbstractVoiceState onGeAgentStateLogin(GenericEvent event)
    {
        // Login is handled exactly as a not-ready report.
        return onGeAgentStateNotReady(event);
    }
    @Override 
    public AbstractVoiceState onGeClientSideLoaded(GenericEvent event) 
	{
        return new ReadyToStart(getStateMachine());
    }
	
    @Override 
    public AbstractVoiceState onGeAgentStateReady(GenericEvent event) throws Exception
    {
        // A not-ready request is sent only when the agent logged in with status ready (any case),
        // using the user's selected reason code; otherwise nothing is sent. A CTIException is
        // logged and the handler still returns null.
        boolean loginInReadyStatus = "ready".equalsIgnoreCase(getVoiceInformation().getAgentLoginStatus());
        try
        {
            if( loginInReadyStatus )
                getOperationProxy().setAgentStatus("notready", getVoiceInformation().getUserSelectedReasonCode());
        }
        catch( CTIException e )
        {
            LogWrapper.get(LogWrapper.CTI, this).error("Trying to set the agent status to not ready in outbound mode failed.");   
        }
        return null;
    }
}
