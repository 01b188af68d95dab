/*
 * Ends wrap-up. On entry it ends disposition, clears the agent's ACD DN and runs the shared ending
 * logic. It then leaves for Ready, PreReady or Busy, either through an explicit ready or not-ready
 * agent event, which also records the agent state, or through a VceStateMachineContinue event
 * whose data names the target. Leaving resets the priority channel to an empty string.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.internal.VceStateMachineContinue;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

/**
 * Agent shifts from after call work to ready/busy (based on agent's selection).
 */
public class DispositionEnded extends Disposition {

	private static final long serialVersionUID = 1L;

	public DispositionEnded(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.DISPOSITION_ENDED;
	}
	
	/**
	 * Clears the ACD DN that Disposition's translateIncomingInternalCall copied from inbound call
	 * data; subclasses reuse it.
	 */
	protected void cleanUp() {
		getPartyManager().getAgent().setAcdDn(null);
	}
	
	@Override 
	public void onExitingState() { 
		super.onExitingState();
		getAgentInformation().getUiManager().setPriorityChannel("");
	}
	
	@Override
	public void onEnteringState() throws Exception {
		// The parent's onEnteringState is not called, so Disposition's startDisposition does not
		// run here; disposition is ended instead.
		getCtiBehaviorHandler().endDisposition();
		cleanUp();
		
		dispositionOrCallEndedEnteringLogic();
	}

	@Override
	public AbstractVoiceState onGeAgentStateReady(GenericEvent genericEvent) throws Exception{
		stateMachine.setCurrentAgentState("ready");
		return new Ready(getStateMachine());
	}
	
	@Override
	public AbstractVoiceState onGeAgentStateNotReady(GenericEvent event) throws Exception{
		stateMachine.setCurrentAgentState("notready");
		return new Busy(getStateMachine());
	}
	
	@Override
	public AbstractCTIState getManualModeState() {
		return new ManualDisposition(getStateMachine());
	}
	
	
	//convert voice client event to generic event
	public GenericEvent translateToGenericEvent(VceStateMachineContinue event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeStateMachineContinue");
		
		genericEvent.setData(event.getData());
		
		return genericEvent;		
	}
	
	public AbstractVoiceState onGeStateMachineContinue(GenericEvent genericEvent) throws Exception {
		// Each literal is compared against the data ignoring case, so null data does not fail here
		// and reaches the exception. Example: "READY" gives Ready, while "busy" matches nothing
		// and throws IllegalStateException.
		if ("ready".equalsIgnoreCase(genericEvent.getData())) {
			return new Ready(getStateMachine());
		}
		else if ("preReady".equalsIgnoreCase(genericEvent.getData())) {
			return new PreReady(getStateMachine());
		}
		else if ("notready".equalsIgnoreCase(genericEvent.getData())) {
			return new Busy(getStateMachine());
		}	
		else {
			throw new IllegalStateException("onGeStateMachineContinue: unexpected status in data field: " + genericEvent.getData());
		}
	}
}
