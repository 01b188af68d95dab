/*
 * Specializes the transferred or conferenced internal-call state. A party leaving the conference
 * becomes one of three generic events depending on who left, and the ANI is moved to whichever of
 * customer or calling agent remains. Every disconnect becomes a supervisor-left-conference event.
 * Its handler clears both parties, ends the internal call and picks a disposition state from the
 * agent's current state.
 */
package com.soltario.jad.cti.genesys.voice.state.internal;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VcePartyDeletedFromConference;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.DispositionEnded;
import com.soltario.jad.cti.voice.state.DispositionNotAfterCall;

/**
 *
 * InTransferredConferencedCall state implementation for internal calls.
 *
 */
public class InTransferredConferencedCall extends com.soltario.jad.cti.voice.state.internal.InTransferredConferencedCall
{
    private static final long serialVersionUID = 1L;

    public InTransferredConferencedCall(AbstractCTIStateMachine stateMachine)
    {
        super(stateMachine);
    }

    @Override
    public GenericEvent translateToGenericEvent(VcePartyDeletedFromConference event) throws Exception
    {
        GenericEvent eventWrapper = new GenericEvent(event);

        // The customer test runs first, so a DN matching the customer is never checked as
        // calling-agent related.
        if (getPartyManager().isCustomerDn(event.getDn()))
        {
            eventWrapper.setEventName("GeTpDisconnectedCustomer");
            // The customer left, so the ANI becomes the remaining calling agent's DN.
            getPartyManager().setANI(getPartyManager().getCallingAgent().getDN());
        }
        else if (getPartyManager().isCallingAgentRelated(event))
        {
            eventWrapper.setEventName("GeTpDisconnectedCallingAgent");
            // The calling agent left, so the ANI becomes the customer's DN.
            getPartyManager().setANI(getPartyManager().getCustomer().getDN());
        }
        else
        {
            // Any other party leaving, such as a third conferee, changes no ANI.
            eventWrapper.setEventName("GeOtherPartyConferenceEnded");
        }

        return eventWrapper;
    }

    @Override
    public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception
    {
        GenericEvent eventWrapper = new GenericEvent(event);

        // Each disconnect in this state gets this one name, whatever its DN, and is handled by
        // onGeTpDisconnectedSuperFromConference below.
        eventWrapper.setEventName("GeTpDisconnectedSuperFromConference");

        return eventWrapper;
    }

	/** Event Handlers ***************************************************************************/

    public AbstractVoiceState onGeTpDisconnectedSuperFromConference(GenericEvent genericEvent) throws Exception
    {
        getPartyManager().removeCallingAgent();
        getPartyManager().removeCustomer();
        stateMachine.getCtiBehaviorHandler().endInternalCall(genericEvent.getCallId());
        AbstractVoiceState nextState;

      	// The literal is the receiver, so a null agent state is safe and leads to
      	// DispositionEnded; only after-call work, in any case, gives DispositionNotAfterCall.
      	if ("aftercallwork".equalsIgnoreCase(stateMachine.getCurrentAgentState()))
       	{
           	nextState = new DispositionNotAfterCall(getStateMachine());
       	}
       	else
       	{
           	nextState = new DispositionEnded(getStateMachine());
       	}

        return nextState;
    }
}
