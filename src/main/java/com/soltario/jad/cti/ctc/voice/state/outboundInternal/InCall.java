/*
 * Constructor-only subclass that keeps the generic outbound internal InCall behaviour unchanged.
 */
package com.soltario.jad.cti.ctc.voice.state.outboundInternal;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class InCall extends com.soltario.jad.cti.voice.state.outboundInternal.InCall
{
	
	
	private static final long serialVersionUID = 1L;

	public InCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	
}
