/*
 * Represents a logged-out agent. It adds only the LOGGED_OUT client state name to the
 * connected-state behavior it inherits.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

/**
 * 
 * State of an agent that is logged out.
 *
 */
public class Logout extends AbstractConnectedState {

	private static final long serialVersionUID = 1L;
	
	public Logout(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.LOGGED_OUT;
	}
}
