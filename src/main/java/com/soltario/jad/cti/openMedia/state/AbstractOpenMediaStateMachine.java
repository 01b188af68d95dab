/*
 * Base machine for the "customItem" channel. It owns the CustomItemPartyManager whose busy flag
 * the states toggle, the concurrent-active flag, and the agent's ready or notready string.
 * publishStateChange builds a CTIClientInfo from party, agent and voice information, sends it as
 * UpdateCTIClient and returns it. Call removal and the post-publish hook do nothing here, and
 * resync is reported as unsupported.
 */
package com.soltario.jad.cti.openMedia.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.client.CTIClientInfo;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.party.openMedia.CustomItemPartyManager;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.interfaces.ICTIEvent;

public abstract class AbstractOpenMediaStateMachine extends AbstractCTIStateMachine {

	/**
	 * Created along with the machine and passes this machine to its constructor; the states reach
	 * it through getCustomItemPartyManager.
	 */
	protected CustomItemPartyManager mediaPartyManager = new CustomItemPartyManager(this);
	protected boolean isConcurrentActive = false;
	/**
	 * Starts as "notready"; the states overwrite it with "ready" or "notready" through
	 * setCurrentAgentState.
	 */
	protected String currentAgentOpenMediaState = "notready";

	public boolean isConcurrentActive() {
		return this.isConcurrentActive;
	}

	public void setConcurrentActive(boolean isConcurrentActive) {
		this.isConcurrentActive = isConcurrentActive;
	}
	
	/**
	 * Returns true whatever machine is passed in.
	 */
	public static Boolean isStatesValid(AbstractCTIStateMachine currentSMInstance) {
		return true;
	}

	public GenericEvent translateToGenericEvent(ICTIEvent event) throws Exception {
		// Returns null; event translation is done by the states' overloads instead.
		return null;
	}

	@Override
	public void removeCallById(String iDCall) {
	}

	@Override
	public boolean isResyncSupported() {
		return false;
	}

	@Override
	protected void afterStateChangePublished(AbstractCTIState origState, AbstractCTIState newState,
			CTIClientInfo publishedInfo) {
	}

	@Override
	protected CTIClientInfo publishStateChange(AbstractCTIState oldState, AbstractCTIState newState,
			ICTIEvent newEvent) {
		CTIClientInfo clientState = null;
		// When a new state is given, the client state name is taken from currentState rather than
		// from newState. When newState is null, the name is CURRENT.
		if (newState != null) {
			clientState = new CTIClientInfo(this.getCustomItemPartyManager(), this.getAgentInformation(), this.getVoiceInformation(),
					newEvent);
			clientState.clientStateName = this.currentState.getClientStateName();
		} else {
			clientState = new CTIClientInfo(this.getCustomItemPartyManager(), this.getAgentInformation(), this.getVoiceInformation(),
					newEvent);
			clientState.clientStateName = CTIClientConstants.ClientState.CURRENT;
		}
		// The object that is sent is the same one returned to the caller.
		this.sendClientInfo("UpdateCTIClient", clientState);
		return clientState;
	}

	public String getStateMachineChannel() {
		return "customItem";
	}

	public CustomItemPartyManager getCustomItemPartyManager(){
		return mediaPartyManager;
	}
	public String getCurrentAgentState() {
		return currentAgentOpenMediaState;
	}
	public void setCurrentAgentState(String currentAgentState) {
		this.currentAgentOpenMediaState = currentAgentState;
	}	
}
