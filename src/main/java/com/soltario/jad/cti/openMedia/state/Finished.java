/*
 * Open-media state reported to the client as INWORK_DONE. Entering it clears the concurrent-active
 * flag and queues a VceInternalConcurrentOff event for the voice machine. The next agent media
 * event chooses the successor state: ready leads to Ready and not ready leads to Busy, and each
 * records the matching agent state string.
 */
package com.soltario.jad.cti.openMedia.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.internal.VceInternalConcurrentOff;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class Finished extends AbstractOpenMediaState {

	private static final long serialVersionUID = 1L;
	
	public Finished(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public void onEnteringState() throws Exception {
		super.onEnteringState();
		
		// Clears the concurrent-active flag before sendEventToVoiceSM queues the off event through
		// the notification manager.
		this.getOpenMediaInformation().setConcurrentActive(false);
		sendEventToVoiceSM(new VceInternalConcurrentOff());

	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.INWORK_DONE;
	}
	
	public AbstractOpenMediaState onGeAgentMediaReady(GenericEvent genericEvent) throws Exception {
		this.stateMachine.setCurrentAgentState("ready");
		return new Ready(this.getStateMachine());
	}
	
	/**
	 * Does not set busy itself; Busy.onEnteringState does that when the new state is entered.
	 */
	public AbstractOpenMediaState onGeAgentMediaNotReady(GenericEvent genericEvent) throws Exception {
		this.stateMachine.setCurrentAgentState("notready");
		return new Busy(this.getStateMachine());
	}
}
