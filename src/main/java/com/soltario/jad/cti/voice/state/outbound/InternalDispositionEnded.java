/*
 * Variant of the outbound disposition-ended state. Its continue handling still runs the parent's
 * not-ready step, but the parent's ReadyToStart result is discarded and ReadyToDial is returned
 * instead.
 */
package com.soltario.jad.cti.voice.state.outbound;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class InternalDispositionEnded extends DispositionEnded {

    private static final long serialVersionUID = 1L;

    public InternalDispositionEnded(AbstractCTIStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public AbstractVoiceState onGeStateMachineContinue(GenericEvent event) throws Exception
    {
        super.onGeStateMachineContinue(event); 
        return new ReadyToDial(getStateMachine());
    }

}
