/*
 * Outbound state that closes a disposition. On entry it registers notifications, tells the
 * behaviour handler the disposition has ended, and feeds the state machine an internal continue
 * event, which this state translates to GeStateMachineContinue. Handling that event, or a ready
 * report, requests not ready unless the agent is already recorded as not ready, then moves to
 * ReadyToStart. A not-ready report only records the agent state.
 */
package com.soltario.jad.cti.voice.state.outbound;

import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.internal.VceStateMachineContinue;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.logging.LogWrapper;

public class DispositionEnded extends com.soltario.jad.cti.voice.state.DispositionEnded {

	private static final long serialVersionUID = 1L;

	public DispositionEnded(AbstractCTIStateMachine startStateMachine) {
		super(startStateMachine);
	}

	@Override
    public void onEnteringState() throws Exception {
    	registerNotifications();
        getCtiBehaviorHandler().endDisposition();
        
    	// Create internal event and send by state machine.
        VceStateMachineContinue fakeEvent = new VceStateMachineContinue();
        // The internal event goes through the machine's normal processing, so it reaches
        // onGeStateMachineContinue via the translation below.
        getStateMachine().processEvent(fakeEvent);
    }
    
    @Override 
    public AbstractVoiceState onGeAgentStateReady(GenericEvent event) throws Exception {

        // A ready report is treated exactly like the continue event, so the agent is pushed back
        // to not ready and the state moves on.
        return onGeStateMachineContinue(event);
    }

    @Override
    public AbstractVoiceState onGeStateMachineContinue(GenericEvent event) throws Exception 
    {
        try
        {
            // The request is skipped when the recorded agent state is already notready (any case).
            // A failure is only logged, and the move to ReadyToStart happens regardless.
            if (! "notready".equalsIgnoreCase(stateMachine.getCurrentAgentState()))  
                getOperationProxy().setAgentStatus("notready", getVoiceInformation().getUserSelectedReasonCode());
        }
        catch( CTIException e )
        {
            LogWrapper.get(LogWrapper.CTI, this).error("Trying to set the agent status to not ready at the end of disposition failed.");   
        }
        

        return new ReadyToStart(getStateMachine());

    }
    @Override 
    public AbstractVoiceState onGeAgentStateNotReady(GenericEvent event) throws Exception {
        stateMachine.setCurrentAgentState("notready");
        return null;
    }
    
    @Override
    public GenericEvent translateToGenericEvent(VceStateMachineContinue event) throws Exception {
        GenericEvent genericEvent = new GenericEvent(event);
        genericEvent.setEventName("GeStateMachineContinue");
        return genericEvent;
    }
}
