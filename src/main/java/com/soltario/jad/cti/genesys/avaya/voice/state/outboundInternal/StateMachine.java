/*
 * Outbound-internal state machine that extends the internal-call profile but replaces its static
 * validation with the outbound-internal check.
 */
package com.soltario.jad.cti.genesys.avaya.voice.state.outboundInternal;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.outboundInternal.AbstractOutboundInternalStateMachine;

public class StateMachine extends com.soltario.jad.cti.genesys.avaya.voice.state.internal.StateMachine 
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Calls made through this class reach the outbound-internal check, not the internal one
	 * inherited by name.
	 */
	public static Boolean isStatesValid(AbstractCTIStateMachine currentSMInstance) {
		return AbstractOutboundInternalStateMachine.isStatesValid(currentSMInstance);
	}
}
