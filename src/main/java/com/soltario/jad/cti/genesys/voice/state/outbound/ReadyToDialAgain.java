package com.soltario.jad.cti.genesys.voice.state.outbound;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

/**
 * ReadyToDialAgain state implementation
 * 
 */
public class ReadyToDialAgain extends ReadyToDial
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param stateMachine
	 *            parent state machine
	 */
	public ReadyToDialAgain(AbstractCTIStateMachine stateMachine)
	{
		super(stateMachine);
	}

	/**
	 * @return the client state name
	 */
	@Override
	public String getClientStateName()
	{
		// Gives the client a state name separate from ReadyToDial.
		return CTIClientConstants.ClientState.READY_TO_DIAL_AGAIN;
	}
	
	/**
	 * Overrides the parent's entry actions so none run on re-entry.
	 */
	@Override
	public void onEnteringState() throws Exception
	{
		//Do nothing when entering this state
	}
}
