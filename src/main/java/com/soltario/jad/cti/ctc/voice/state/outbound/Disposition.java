/*
 * Outbound disposition state for client-side control. On entry it puts the agent into after-call
 * work unless that state is already recorded. A destination-not-obtainable event stores an error
 * label key and disconnects the call.
 */
package com.soltario.jad.cti.ctc.voice.state.outbound;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

/**
 * The Disposition state
 */
public class Disposition extends com.soltario.jad.cti.ctc.voice.state.Disposition
{
    /** The serial version UID. */
    private static final long serialVersionUID = 1L;
    /**
     * Constructor.
     * 
     * @param stateMachine
     *            The parent state machine.
     */
    public Disposition(final AbstractCTIStateMachine stateMachine)
    {
        super(stateMachine);
    }

    @Override
    public void onEnteringState() throws Exception
    {
        super.onEnteringState();
        // The check ignores case, so a stored "AfterCallWork" also skips the status request. A
        // null current agent state would throw here.
        if (!stateMachine.getCurrentAgentState().equalsIgnoreCase("aftercallwork"))
        {
            getOperationProxy().setAgentStatus("aftercallwork", null);
        }
    }
    
    @Override
    public AbstractVoiceState onGeCustomerDestinationNotObtainable(final GenericEvent genericEvent) throws Exception
    {
        // A message key is stored rather than display text. The call id and DN to disconnect are
        // taken from the event.
        getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.customerNotObtainable");
        getOperationProxy().disconnect(genericEvent.getCallId(), genericEvent.getDn());
        return null;
    }
}
