/*
 * Variant of the concurrent ReadyToDial that gives the voice channel priority on entry. A
 * disconnect removes the calling agent, clears that priority and returns ReadyToDial. Turning
 * concurrent mode off moves straight to InCall instead of Ready or Busy.
 */
package com.soltario.jad.cti.voice.state.outboundConcurrent;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class ReadyToDialWithInternalCall extends ReadyToDial
{
    private static final long serialVersionUID = 1L;

    public ReadyToDialWithInternalCall(AbstractCTIStateMachine stateMachine)
    {
        super(stateMachine);
    }

    @Override
    public void onEnteringState() throws Exception
    {
        // The parent call keeps notification registration, which runs before the priority change.
        super.onEnteringState();
        getAgentInformation().getUiManager().setPriorityChannel("voice");
    }

    public AbstractVoiceState onGeTpDisconnected(GenericEvent genericEvent) throws CTIException
    {
        getPartyManager().removeCallingAgent();
        getAgentInformation().getUiManager().setPriorityChannel("");
        return new ReadyToDial(getStateMachine());
    }

    @Override
    public String getClientStateName()
    {
        return CTIClientConstants.ClientState.INWORK_MEDIA_NODIAL;
    }

    @Override
    public AbstractVoiceState onGeInternalConcurrentOff(GenericEvent genericEvent) throws Exception
    {
        return new InCall(getStateMachine());
    }

    @Override
    public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception
    {
        GenericEvent geEvent = new GenericEvent(event);
        // The parent renames disconnects to GeNoOperation, but this state gives GeTpDisconnected,
        // the name matching onGeTpDisconnected above.
        geEvent.setEventName("GeTpDisconnected");
        return geEvent;
    }
}
