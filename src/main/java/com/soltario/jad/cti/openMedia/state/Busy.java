/*
 * Open-media state reported to the client as NOTREADY; entering it sets the party manager busy. A
 * GeAgentMediaReady event records "ready" and returns a new Ready state. A ready click only clears
 * busy and asks the proxy for ready, returning null. A busy click does nothing.
 */
package com.soltario.jad.cti.openMedia.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class Busy extends AbstractOpenMediaState {

	private static final long serialVersionUID = 1L;
	
	public Busy(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public void onEnteringState() throws Exception {
		super.onEnteringState();
		this.getCustomItemPartyManager().setBusy(true);
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.NOTREADY; 
	}
	
	/**
	 * Unlike the inherited handler, this one does not clear the busy flag itself.
	 */
	public AbstractOpenMediaState onGeAgentMediaReady(GenericEvent genericEvent) throws Exception {
		this.stateMachine.setCurrentAgentState("ready");
		return new Ready(this.getStateMachine());
	}
	public AbstractOpenMediaState onReadyClicked(GenericEvent event) throws Exception {
		
		this.getCustomItemPartyManager().setBusy(false);
		this.getOperationProxy().readyMultimedia();
		return null;
	}
	
	public AbstractOpenMediaState onBusyClicked(GenericEvent genericEvent) throws CTIException
	{
		//already in busy
		return null;
	}
}
