/*
 * Internal outbound variant of the JTAPI outbound state machine. Its static isStatesValid hides
 * the parent's and delegates to AbstractOutboundInternalStateMachine, so the check that runs
 * depends on the class named at the call site.
 */
package com.soltario.jad.cti.jtapi.voice.state.outboundInternal;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.outboundInternal.AbstractOutboundInternalStateMachine;

public class StateMachine  extends com.soltario.jad.cti.jtapi.voice.state.outbound.StateMachine {
	private static final long serialVersionUID = 1L;
	
	public static Boolean isStatesValid(AbstractCTIStateMachine currentSMInstance) {
		return AbstractOutboundInternalStateMachine.isStatesValid(currentSMInstance);
	}
}
