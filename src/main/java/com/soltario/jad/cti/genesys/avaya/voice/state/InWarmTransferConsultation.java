/*
 * Warm-transfer consultation state subclass with no overrides; its constructor only passes the
 * state machine to the parent.
 */
package com.soltario.jad.cti.genesys.avaya.voice.state;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class InWarmTransferConsultation extends com.soltario.jad.cti.voice.state.InWarmTransferConsultation
{
    
	private static final long serialVersionUID = 1L;

    public InWarmTransferConsultation(AbstractCTIStateMachine stateMachine)
    {
    	super(stateMachine);
    }
}
