/*
 * Adds only a serialization version to the inherited outbound state machine.
 */
package com.soltario.jad.cti.ctc.nortel.voice.state.outbound;

public class StateMachine extends com.soltario.jad.cti.ctc.voice.state.outbound.StateMachine {
	static final long serialVersionUID = 90L;

}
