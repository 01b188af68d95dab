/*
 * Uninitialized state that, once the client side has loaded, moves to the generic voice Busy state
 * whatever the event carries. That is not the Busy subclass in this package.
 */
package com.soltario.jad.cti.ctc.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class NotInitialized extends com.soltario.jad.cti.voice.state.NotInitialized {

    private static final long serialVersionUID = 1L;

    public NotInitialized(AbstractCTIStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public AbstractVoiceState onGeClientSideLoaded(GenericEvent gcEvent) {
        return new com.soltario.jad.cti.voice.state.Busy(getStateMachine());
    }
}
