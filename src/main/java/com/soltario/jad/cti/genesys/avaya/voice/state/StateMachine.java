/*
 * State machine subclass adding nothing but a serialization version to its parent.
 */
package com.soltario.jad.cti.genesys.avaya.voice.state;

public class StateMachine extends com.soltario.jad.cti.genesys.voice.state.StateMachine
{
	static final long serialVersionUID = 93L;
   
}
