package com.soltario.jad.cti.genesys.avaya.voice.state.outbound;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;

/**
 * Handling the Dialing state for the outbound call.
 */
public class Dialing extends com.soltario.jad.cti.genesys.voice.state.outbound.Dialing 
{
	private static final long serialVersionUID = 1L;

	/**
	 * Adds no behaviour to the Genesys outbound Dialing state.
	 */
	public Dialing(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

}
