/*
 * Cisco internal ringing state that adds nothing to its parent and only binds it to this package.
 */
package com.soltario.jad.cti.cisco.voice.state.internal;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class Ringing extends com.soltario.jad.cti.voice.state.internal.Ringing {
	private static final long serialVersionUID = 1L;
 
	public Ringing(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	
}
