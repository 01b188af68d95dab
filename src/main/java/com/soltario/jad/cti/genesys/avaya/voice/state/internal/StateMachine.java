/*
 * Internal-call state machine that keeps its parent's behavior but sends state validation to the
 * shared internal-call check.
 */
package com.soltario.jad.cti.genesys.avaya.voice.state.internal;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.internal.AbstractInternalStateMachine;

public class StateMachine extends com.soltario.jad.cti.genesys.avaya.voice.state.StateMachine 
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * This method is static, so it hides the parent's version and does not override it.
	 */
	public static Boolean isStatesValid(AbstractCTIStateMachine currentSMInstance) {
		return AbstractInternalStateMachine.isStatesValid(currentSMInstance);
	}
}
