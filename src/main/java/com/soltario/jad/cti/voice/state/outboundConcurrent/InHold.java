/*
 * Keeps a concurrent outbound call on hold. An off-hold click asks the operation proxy to retrieve
 * the customer's call, or else the supervisor's. Talking and off-hold events for this agent's DN
 * are renamed: a single-party event becomes GeTpRetrievedCustomer, which leads back to InCall, and
 * a multi-party one becomes GeConferenced.
 */
package com.soltario.jad.cti.voice.state.outboundConcurrent;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceOffHold;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.party.IPartyInfo;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.interfaces.ICTIEvent;

public class InHold extends InCall
{
    private static final long serialVersionUID = 1L;

    public InHold(AbstractCTIStateMachine stateMachine)
    {
        super(stateMachine);
    }

    @Override
    public String getClientStateName()
    {
        return CTIClientConstants.ClientState.INWORK_MEDIA_IN_HOLD;
    }

    public AbstractVoiceState onOffHoldClicked(GenericEvent genericEvent) throws Exception
    {
        IPartyInfo otherParty = null;
        if (getPartyManager().hasCustomer()) {
            otherParty = getPartyManager().getCustomer();
        } else if (getPartyManager().hasSupervisor()) {
            otherParty = getPartyManager().getSupervisor();
        } else {
            throw new CTIException("no customer or supervisor party to off-hold the call");
        }
        // Returns null; the move back to InCall is made by onGeTpRetrievedCustomer once a retrieve
        // event has been translated.
        getOperationProxy().holdOff(otherParty.getCallId(), otherParty.getDN());
        return null;
    }

    public AbstractVoiceState onGeTpRetrievedCustomer(GenericEvent e) throws Exception
    {
        return new InCall(getStateMachine());
    }

    public GenericEvent translateToGenericEvent(VceTalking event) throws Exception
    {
        GenericEvent geEvent = translateRetOrConfEvent(event);
        // When the event concerns another DN, translateRetOrConfEvent returns null and the
        // parent's translation of the same event type is used instead.
        return geEvent != null ? geEvent : super.translateToGenericEvent(event);
    }

    public GenericEvent translateToGenericEvent(VceOffHold event) throws Exception
    {
        GenericEvent geEvent = translateRetOrConfEvent(event);
        return geEvent != null ? geEvent : super.translateToGenericEvent(event);
    }

    // Returns null when the event is not for this agent's DN
    private GenericEvent translateRetOrConfEvent(ICTIEvent event)
    {
        GenericEvent geEvent = new GenericEvent(event);
        // A GenericEvent is built even when it ends up dropped. For this agent's DN, one involved
        // party means a plain retrieve and more than one means a conference.
        if (getPartyManager().isAgentDn(event.getAgentDn())) {
            if (isOnlyOnePartyInvolved(event)) {
                geEvent.setEventName("GeTpRetrievedCustomer");
            } else {
                geEvent.setEventName("GeConferenced");
            }
            return geEvent;
        }
        return null;
    }
}
