/*
 * Internal-call JTAPI state machine that extends the outbound JTAPI machine. removeCallById does
 * nothing here, and state validity is checked by the generic internal machine's isStatesValid.
 */
package com.soltario.jad.cti.jtapi.voice.state.internal;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.internal.AbstractInternalStateMachine;

public class StateMachine extends com.soltario.jad.cti.jtapi.voice.state.outbound.StateMachine {
	static final long serialVersionUID = 99L;
	
	// Intentionally does nothing for internal calls
	@Override
	public void removeCallById(String callId) {}

	public static Boolean isStatesValid(AbstractCTIStateMachine currentSMInstance) {
		return AbstractInternalStateMachine.isStatesValid(currentSMInstance);
	}
}
