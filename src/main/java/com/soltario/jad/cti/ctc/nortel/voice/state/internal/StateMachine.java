/*
 * Adds only a serialization version to the inherited internal voice state machine.
 */
package com.soltario.jad.cti.ctc.nortel.voice.state.internal;

public class StateMachine extends com.soltario.jad.cti.ctc.voice.state.internal.StateMachine{
	static final long serialVersionUID = 89L;
}
