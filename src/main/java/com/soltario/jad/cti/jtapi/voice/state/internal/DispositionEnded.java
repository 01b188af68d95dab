/*
 * Adds only a constructor to the generic internal DispositionEnded and inherits all of its
 * behaviour.
 */
package com.soltario.jad.cti.jtapi.voice.state.internal;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class DispositionEnded extends com.soltario.jad.cti.voice.state.internal.DispositionEnded {
	static final long serialVersionUID = 62L;
	
	public DispositionEnded(AbstractCTIStateMachine currentStateMachineReference) {
		super(currentStateMachineReference);
	}

}
