/*
 * State machine for this package, reporting "otherwork" as its call not-ready status.
 */
package com.soltario.jad.cti.ctc.nortel.voice.state;

public class StateMachine extends com.soltario.jad.cti.ctc.voice.state.StateMachine {
	private static final long serialVersionUID = 1L;

	@Override
	protected String getCallNotReadyStatus() {
		return "otherwork";
	}
}
