/*
 * Internal-call state machine whose isStatesValid delegates entirely to
 * AbstractInternalStateMachine for the given machine instance.
 */
package com.soltario.jad.cti.cisco.voice.state.internal;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.internal.AbstractInternalStateMachine;

public class StateMachine extends com.soltario.jad.cti.cisco.voice.state.StateMachine {

	private static final long serialVersionUID = 1L;

	public static Boolean isStatesValid(AbstractCTIStateMachine currentSMInstance) {
		return AbstractInternalStateMachine.isStatesValid(currentSMInstance);
	}

}
