package com.soltario.jad.cti.voice.state.internal;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;

/**
 * The Class FirstInCall.
 * 
 */
public class FirstInCall extends InCall 
{
	private static final long serialVersionUID = 1L;

	/**
	 * Instantiates a new first in call.
	 * 
	 * @param stateMachine the state machine
	 */
	public FirstInCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	/**
	 * On entering state.
	 * 
	 * @throws Exception the exception
	 */
	@Override
	public void onEnteringState() throws Exception 
	{
		// A customer must be present. On entry it is marked in call, and internal call handling
		// starts with the DNIS.
		getPartyManager().getCustomer().setStatus("STATUS_INCALL");
		getCtiBehaviorHandler().startInternalCall(getPartyManager().getDNIS());  	
	}
}
