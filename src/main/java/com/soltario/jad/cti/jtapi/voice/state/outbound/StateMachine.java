/*
 * Outbound JTAPI voice state machine that overrides removeCallById with an empty body. It also
 * exposes a static state check that delegates to AbstractOutboundStateMachine.
 */
package com.soltario.jad.cti.jtapi.voice.state.outbound;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.outbound.AbstractOutboundStateMachine;

public class StateMachine  extends com.soltario.jad.cti.jtapi.voice.state.StateMachine {
	private static final long serialVersionUID = 1L;
	
	@Override
	public void removeCallById(String callId) {
	}
	
	public static Boolean isStatesValid(AbstractCTIStateMachine currentSMInstance) {
		return AbstractOutboundStateMachine.isStatesValid(currentSMInstance);
	}
}
