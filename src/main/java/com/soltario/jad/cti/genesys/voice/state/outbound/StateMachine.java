/*
 * Outbound state machine that ignores call removal by id and checks its states with the outbound
 * validation rules.
 */
package com.soltario.jad.cti.genesys.voice.state.outbound;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.outbound.AbstractOutboundStateMachine;

public class StateMachine extends com.soltario.jad.cti.genesys.voice.state.StateMachine
{
	static final long serialVersionUID = 96L;
	
	/**
	 * The empty body means removal requests change nothing.
	 */
	@Override
	public void removeCallById(String callId)
	{
		
	}
	
    /**
     * @param currentSMInstance reference
     * @return true if State Machine is valid
     */
    public static Boolean isStatesValid(AbstractCTIStateMachine currentSMInstance)
    {
    	return AbstractOutboundStateMachine.isStatesValid(currentSMInstance);
    }
}
