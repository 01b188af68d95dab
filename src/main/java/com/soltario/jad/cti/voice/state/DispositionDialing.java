/*
 * Dialing entered from disposition, so wrap-up stays open while the call is placed. When
 * disposition ends, it closes it, publishes "saveTimers" to the session, sets the agent status,
 * and falls back to plain Dialing. A customer answer marks the customer in call, publishes the
 * same message, closes disposition and moves to FirstInCall. Manual mode leads to
 * ManualDisposition.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.internal.VceDispositionEnded;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.push.PushHelper;

public class DispositionDialing extends Dialing {

	private static final long serialVersionUID = 1L;

	public DispositionDialing(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.DISPOSITION_DIALING;
	}
	
	public AbstractVoiceState onGeDispositionEnded(GenericEvent genericEvent) throws Exception {
		
		// Disposition is closed first, then timers are saved and the agent status set, before the
		// move to Dialing.
		getCtiBehaviorHandler().endDisposition();
		
		//ensure timers are saved in case they were changed recently
		PushHelper.publishMessage(getSessionInformation().getSession().getId(), "saveTimers", "");
		
		setAgentStatusUponDispositionEnded();
		
		return new Dialing(getStateMachine());
	}
	
	@Override
	public AbstractCTIState getManualModeState() {
		return new ManualDisposition(getStateMachine());
	}
	
	@Override
	public AbstractVoiceState onGeCustomerAnswered(GenericEvent genericEvent) throws Exception{
        // A customer party must exist. Here the timer save is published before disposition ends,
        // the reverse of onGeDispositionEnded.
        getPartyManager().getCustomer().setStatus("STATUS_INCALL");
        
        //ensure timers are saved in case they were changed recently
        PushHelper.publishMessage(getSessionInformation().getSession().getId(), "saveTimers", "");
        
        getCtiBehaviorHandler().endDisposition();
        
        return new FirstInCall(getStateMachine());
    }  

	public GenericEvent translateToGenericEvent(VceDispositionEnded event) throws Exception {
		GenericEvent  genericEvent= new GenericEvent(event);
		genericEvent.setEventName("GeDispositionEnded");
		
		return genericEvent;
	}
	
	
}
