package com.soltario.jad.cti.ctc.voice.state.outbound;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.outbound.ReadyToStart;

/**
 * The not initialized state of the outbound state machine.
 */
public class NotInitialized extends com.soltario.jad.cti.voice.state.outbound.NotInitialized
{
    static final long serialVersionUID = 76L;

    /**
     * Constructor.
     * 
     * @param stateMachine
     *            The parent state machine.
     */
    public NotInitialized(final AbstractCTIStateMachine stateMachine)
    {
        super(stateMachine);
    }

    /**
     * Client Side Loaded Event.
     * 
     * @param genericEvent
     *            The incoming event
     * @return next state
     */
    @Override
    public AbstractVoiceState onGeClientSideLoaded(final GenericEvent genericEvent)
    {
        // This goes straight to the generic outbound ReadyToStart on client load and replaces the
        // inherited handling.
        return new ReadyToStart(getStateMachine());
    }
}
