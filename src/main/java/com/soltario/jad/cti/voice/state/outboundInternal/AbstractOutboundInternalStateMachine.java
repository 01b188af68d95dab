/*
 * Base for state machines that combine outbound dialing with internal agent-to-agent calls.
 */
package com.soltario.jad.cti.voice.state.outboundInternal;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.internal.AbstractInternalStateMachine;
import com.soltario.jad.cti.voice.state.outbound.AbstractOutboundStateMachine;

public abstract class AbstractOutboundInternalStateMachine extends AbstractOutboundStateMachine {

	private static final long serialVersionUID = 1L;

	/**
	 * Returns TRUE only when the behavior handler allows outbound calls and the internal state
	 * machine's own check also passes; if either fails, it returns FALSE.
	 */
	public static Boolean isStatesValid(AbstractCTIStateMachine currentSMInstance) {
		boolean outbound = currentSMInstance.getCtiBehaviorHandler().isOutboundAllowed();
		Boolean internal = AbstractInternalStateMachine.isStatesValid(currentSMInstance);

		if (outbound && internal) {
			return Boolean.TRUE;
		} else {
			return Boolean.FALSE;
		}
	}

}
