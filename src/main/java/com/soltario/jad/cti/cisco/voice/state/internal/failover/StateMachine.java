/*
 * Failover variant of the Cisco voice state machine, whose states count as valid only while CTI
 * telephony is reported down and the internal state machine's own check also passes.
 */
package com.soltario.jad.cti.cisco.voice.state.internal.failover;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.internal.AbstractInternalStateMachine;

public class StateMachine extends com.soltario.jad.cti.cisco.voice.state.StateMachine
{
	private static final long serialVersionUID = 1L;

	public StateMachine()
	{
	}
	
	public static Boolean isStatesValid(AbstractCTIStateMachine currentSMInstance)
	{
		return !currentSMInstance.getCtiServiceTelephonyUp() && AbstractInternalStateMachine.isStatesValid(currentSMInstance);
	}
}
