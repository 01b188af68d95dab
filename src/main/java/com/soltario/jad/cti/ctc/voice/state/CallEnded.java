/*
 * Call-ended state that, on entry, either asks for after-call work or queues a synthetic continue
 * event, then picks the next state when a continue event arrives. The queued
 * VceStateMachineContinue is translated into GeStateMachineContinue. That event is handled by
 * weighing the ACW setting, the repeated-status flag and the current agent state.
 */
package com.soltario.jad.cti.ctc.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.internal.VceStateMachineContinue;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class CallEnded extends com.soltario.jad.cti.voice.state.CallEnded {

    private static final long serialVersionUID = 1L;

    public CallEnded(AbstractCTIStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public void onEnteringState() throws Exception {
        // Status comparisons ignore case, so AfterCallWork and aftercallwork are treated alike.
        if (getVoiceInformation().shouldMoveToACW()
                && !stateMachine.getCurrentAgentState().equalsIgnoreCase(
                        "aftercallwork")) {
            getOperationProxy().setAgentStatus("aftercallwork", null);
        } else {
            // No status change is requested on this path, so a queued continue event drives the
            // next transition instead.
            VceStateMachineContinue fakeEvent = new VceStateMachineContinue();
            getOperationProxy().getCtiNotificationManager().notifyObservers(
                    "QUEUE_VOICE_EVENT", fakeEvent);
        }
        super.onEnteringState();
    }

    public AbstractVoiceState onGeStateMachineContinue(GenericEvent gcEvent) throws Exception {
        boolean shouldMoveToACW = getVoiceInformation().shouldMoveToACW();
        boolean switchSendsEvents = getVoiceInformation().isSwitchSendingRepeatedAgentStatusEvents();
        
        // For example, if ACW is required and the agent is already in aftercallwork, the machine
        // goes to disposition at once.
        if (shouldMoveToACW
        		&& stateMachine.getCurrentAgentState().equalsIgnoreCase("aftercallwork")) {
        	return new com.soltario.jad.cti.voice.state.Disposition(getStateMachine());
        }
        if (shouldMoveToACW || switchSendsEvents) {
        	// Do not go anywhere; wait for a later GeStateMachineContinue event
        	// after the switch status change.
        	return null;
        }
        
        // This is reached only when ACW is not required and the switch does not repeat status
        // events.
        if(stateMachine.getCurrentAgentState().equalsIgnoreCase("aftercallwork")) {
        	return new com.soltario.jad.cti.voice.state.Disposition(getStateMachine());
        }
        
        // Otherwise, for example with ACW not required and the agent in ready, the machine goes to
        // disposition-ended.
        return gotoDispositionEnded();

    }

    public GenericEvent translateToGenericEvent(VceStateMachineContinue event) throws Exception {
    	GenericEvent gcEvent = new GenericEvent(event);
        gcEvent.setEventName("GeStateMachineContinue");
    	return gcEvent;
    }
}
