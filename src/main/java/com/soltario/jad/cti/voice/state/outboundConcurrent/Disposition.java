/*
 * Runs the disposition step of a concurrent outbound call. Agent-state events set the busy flag
 * and record the agent state before returning ReadyToDial. When the disposition ends, the busy
 * flag decides which status is requested through the operation proxy. A VceInternalConcurrentOff
 * event is renamed GeInternalConcurrentOff, and onGeInternalConcurrentOff gives the voice channel
 * priority and moves to DispositionNotAfterCall.
 */
package com.soltario.jad.cti.voice.state.outboundConcurrent;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.internal.VceInternalConcurrentOff;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.DispositionNotAfterCall;

public class Disposition extends com.soltario.jad.cti.voice.state.Disposition
{
    private static final long serialVersionUID = 1L;

    public Disposition(AbstractCTIStateMachine stateMachine)
    {
        super(stateMachine);
    }

    @Override
    public String getClientStateName()
    {
        return CTIClientConstants.ClientState.INWORK_MEDIA_DISPOSITION;
    }

    public AbstractVoiceState onGeInternalConcurrentOff(GenericEvent event)
    {
        // Priority is set before the new state object is created, so the voice channel is already
        // preferred when DispositionNotAfterCall is returned.
        getAgentInformation().getUiManager().setPriorityChannel("voice");
        return new DispositionNotAfterCall(this.getStateMachine());
    }

    public GenericEvent translateToGenericEvent(VceInternalConcurrentOff event) throws Exception
    {
        GenericEvent geEvent = new GenericEvent(event);
        geEvent.setEventName("GeInternalConcurrentOff");
        return geEvent;
    }

    @Override
    public AbstractVoiceState onGeAgentStateNotReady(GenericEvent event) throws Exception
    {
        setBusyFlag(true);
        stateMachine.setCurrentAgentState("notready");
        return new ReadyToDial(getStateMachine());
    }

    @Override
    public AbstractVoiceState onGeAgentStateReady(GenericEvent event) throws Exception
    {
        setBusyFlag(false);
        stateMachine.setCurrentAgentState("ready");
        return new ReadyToDial(getStateMachine());
    }

    @Override
    public AbstractVoiceState onGeDispositionEnded(GenericEvent event) throws Exception
    {
        // The flag holds whatever the last agent-state event or setBusyFlag call left. True sends
        // notready with the user-selected reason code, and false sends ready with a null code.
        if (getBusyFlag()) {
            getOperationProxy().setAgentStatus("notready", getVoiceInformation().getUserSelectedReasonCode());
        } else {
            getOperationProxy().setAgentStatus("ready", null);
        }
        return null;
    }

}
