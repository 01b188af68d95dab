/*
 * Outbound state machine variant that validates its states with the outbound internal rules
 * instead of the outbound ones.
 */
package com.soltario.jad.cti.ctc.voice.state.outboundInternal;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.outboundInternal.AbstractOutboundInternalStateMachine;

public class StateMachine extends com.soltario.jad.cti.ctc.voice.state.outbound.StateMachine
{
	
	    private static final long serialVersionUID = 1L;

		/**
		 * Being static, this hides rather than overrides any inherited isStatesValid, so the
		 * result depends on which class name the caller uses.
		 */
		public static Boolean isStatesValid(AbstractCTIStateMachine currentSMInstance) {
			return AbstractOutboundInternalStateMachine.isStatesValid(currentSMInstance) ; 
		}

}
