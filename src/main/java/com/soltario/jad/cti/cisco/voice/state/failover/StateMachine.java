/*
 * Failover state machine whose isStatesValid holds only while the given machine has not yet marked
 * CTI telephony as up.
 */
package com.soltario.jad.cti.cisco.voice.state.failover;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class StateMachine extends com.soltario.jad.cti.cisco.voice.state.StateMachine {

	private static final long serialVersionUID = 1L;

	public static Boolean isStatesValid(AbstractCTIStateMachine currentSMInstance) {
		 return !currentSMInstance.getCtiServiceTelephonyUp();
	}

}
