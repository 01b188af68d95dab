/*
 * Hold state subclass in this package that adds nothing beyond passing the state machine to its
 * parent.
 */
package com.soltario.jad.cti.genesys.avaya.voice.state;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class InHold extends com.soltario.jad.cti.voice.state.InHold
{
    private static final long serialVersionUID = 1L;

    public InHold(AbstractCTIStateMachine stateMachine)
    {
	super(stateMachine);
    }
}
