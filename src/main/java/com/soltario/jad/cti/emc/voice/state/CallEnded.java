package com.soltario.jad.cti.emc.voice.state;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;

/**
 * This class represents the EMC Call Ended state.
 */
public class CallEnded extends com.soltario.jad.cti.jtapi.voice.state.CallEnded {

	private static final long serialVersionUID = 1L;

	/**
	 * Only passes the state machine on to the inherited call-ended state.
	 */
	public CallEnded(AbstractCTIStateMachine stateMachine)  {
		super(stateMachine);
	}

}
