package com.soltario.jad.cti.genesys.avaya.voice.state.outbound;

/**
 * State machine profile for Genesys avaya.
 */
public class StateMachine extends com.soltario.jad.cti.genesys.voice.state.outbound.StateMachine
{
	/**
	 * Only a serialization id is declared. All behaviour comes from the Genesys outbound machine.
	 */
	private static final long serialVersionUID = 1L;
}
