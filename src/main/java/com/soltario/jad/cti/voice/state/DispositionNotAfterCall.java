/*
 * Busy state that still opens a disposition: entry starts it and exit ends it, so wrap-up runs
 * even when after-call work was never reached. The ACW event is ignored, not ready leads to plain
 * Busy, and a disposition-ended event leads to DispositionEnded.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.internal.VceDispositionEnded;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

/*
 * create disposition even if acw state wasn't triggered.
 */
public class DispositionNotAfterCall extends Busy {

	private static final long serialVersionUID = 1L;


	public DispositionNotAfterCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}


	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.DISPOSITION_NOT_AFTER_CALL;
	}


	@Override
	public AbstractVoiceState onGeAgentStateNotReady(GenericEvent genericEvent) {
		stateMachine.setCurrentAgentState("notready");
		return new Busy(getStateMachine());
	}


	@Override
	public void onEnteringState() throws Exception {
		getCtiBehaviorHandler().startDisposition();
		// The busy flag is saved before Busy's entry logic and restored after it, so any change
		// the parent makes to that flag does not last.
		boolean currentBusyFlag = getPartyManager().getBusy();
		super.onEnteringState();
		getPartyManager().setBusy(currentBusyFlag);
	}


	@Override
	public void onExitingState() {
		// Disposition is ended before the parent's exit logic runs.
		getCtiBehaviorHandler().endDisposition();
		super.onExitingState();
	}


	@Override
	public AbstractVoiceState onGeAgentStateACW(GenericEvent genericEvent){

		//don't transfer to acw state from this state
		return null;
	}
	
	public AbstractVoiceState onGeDispositionEnded(GenericEvent genericEvent) throws Exception {
		return new DispositionEnded(getStateMachine());
	}
	
	//convert voice client event to generic event
	public GenericEvent translateToGenericEvent(VceDispositionEnded event) throws Exception {
		GenericEvent  genericEvent= new GenericEvent(event);
		genericEvent.setEventName("GeDispositionEnded");
		
		return genericEvent;
	}
	
	
}
