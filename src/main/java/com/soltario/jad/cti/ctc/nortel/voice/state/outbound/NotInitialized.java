/*
 * Outbound uninitialized state that only adds a serialization version to its parent.
 */
package com.soltario.jad.cti.ctc.nortel.voice.state.outbound;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class NotInitialized extends com.soltario.jad.cti.ctc.voice.state.outbound.NotInitialized {
	
	static final long serialVersionUID = 75L;

	public NotInitialized(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
}
