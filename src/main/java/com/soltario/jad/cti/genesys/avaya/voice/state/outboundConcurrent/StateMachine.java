/*
 * Concurrent-outbound state machine that inherits all behavior and declares only its serialization
 * id.
 */
package com.soltario.jad.cti.genesys.avaya.voice.state.outboundConcurrent;

public class StateMachine extends com.soltario.jad.cti.genesys.voice.state.outboundConcurrent.StateMachine {
	static final long serialVersionUID = 93L;
}
