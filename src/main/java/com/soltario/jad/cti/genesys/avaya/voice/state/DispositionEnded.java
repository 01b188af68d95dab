/*
 * Subclass of the generic disposition-ended state that only forwards the state machine to its
 * parent constructor.
 */
package com.soltario.jad.cti.genesys.avaya.voice.state;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class DispositionEnded extends com.soltario.jad.cti.voice.state.DispositionEnded
{
    private static final long serialVersionUID = 1L;

    public DispositionEnded(AbstractCTIStateMachine stateMachine)
    {
	super(stateMachine);
    }    
}
