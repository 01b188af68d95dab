/*
 * Genesys outbound-internal state machine that inherits Genesys outbound behaviour but validates
 * states by the outbound-internal rules.
 */
package com.soltario.jad.cti.genesys.voice.state.outboundInternal;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.outboundInternal.AbstractOutboundInternalStateMachine;

public class StateMachine extends com.soltario.jad.cti.genesys.voice.state.outbound.StateMachine {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Because it is static, the method that runs is chosen by the type named at the call, not by
	 * the instance.
	 */
	static public Boolean isStatesValid(AbstractCTIStateMachine aCurrentSMInstance){
		return AbstractOutboundInternalStateMachine.isStatesValid(aCurrentSMInstance);
	}
	
}
