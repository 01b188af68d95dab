package com.soltario.jad.cti.emc.voice.state.internal;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;

/**
 * Voice-level variant of the JTAPI disposition-with-call state that adds no behaviour beyond
 * construction.
 */
public class DispositionWithCall extends
        com.soltario.jad.cti.jtapi.voice.state.internal.DispositionWithCall {

    private static final long serialVersionUID = 1L;

    /**
     * Instantiates a new disposition with call.
     * 
     * @param stateMachine
     *            the state machine
     */
    public DispositionWithCall(final AbstractCTIStateMachine stateMachine) {
        super(stateMachine);
    }
}
