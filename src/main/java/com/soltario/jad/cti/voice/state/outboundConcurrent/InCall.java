/*
 * Handles an active concurrent outbound call with a customer or supervisor party. Consult and
 * transfer clicks are logged as errors and ignored. End and hold clicks act on the customer if
 * present, otherwise on the supervisor. A disconnect of either party removes it, ends the matching
 * business or internal call and moves to CallEnded. When concurrent mode turns off, the current
 * call is restarted on the CTI behavior handler and a fresh InCall is returned.
 */
package com.soltario.jad.cti.voice.state.outboundConcurrent;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.internal.VceInternalConcurrentOff;
import com.soltario.jad.cti.party.IPartyInfo;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.ManualReady;
import com.soltario.jad.logging.LogWrapper;

public class InCall extends com.soltario.jad.cti.voice.state.InCall
{
    static final long serialVersionUID = 71;

    public InCall(AbstractCTIStateMachine stateMachine)
    {
        super(stateMachine);
    }

    @Override
    public boolean isLoadingScript()
    {
        // no script is loaded in this state
        return false;
    }

    @Override
    public String getClientStateName()
    {
        return CTIClientConstants.ClientState.INWORK_MEDIA_IN_CALL;
    }

    @Override
    public AbstractVoiceState onConsultClicked(GenericEvent genericEvent) throws Exception
    {
    	// Each of the four consult and transfer clicks logs an error and returns null, so no
    	// consult or transfer operation is sent from this state.
    	LogWrapper.get(LogWrapper.CTI, this).error("Unexpected event in outboundConcurrent.FirstInCall state: Received onConsultClicked event.");
        return null;
    }

    @Override
    public AbstractVoiceState onHandshakeTransferClicked(GenericEvent genericEvent) throws Exception
    {
    	LogWrapper.get(LogWrapper.CTI, this).error("Unexpected event in outboundConcurrent.FirstInCall state: Received onHandshakeTransferClicked event.");
        return null;
    }

    @Override
    public AbstractVoiceState onWarmTransferClicked(GenericEvent genericEvent) throws Exception
    {
    	LogWrapper.get(LogWrapper.CTI, this).error("Unexpected event in outboundConcurrent.FirstInCall state: Received onWarmTransferClicked event.");
        return null;
    }

    @Override
    public AbstractVoiceState onColdTransferClicked(GenericEvent genericEvent) throws Exception
    {
    	LogWrapper.get(LogWrapper.CTI, this).error("Unexpected event in outboundConcurrent.FirstInCall state: Received onColdTransferClicked event.");
        return null;
    }

    @Override
    public AbstractVoiceState onGeTpDisconnectedCustomer(GenericEvent genericEvent) throws Exception
    {
        // The customer is removed before the business call is ended on the behavior handler; then
        // this package's CallEnded takes over.
        getPartyManager().removeCustomer();
        stateMachine.getCtiBehaviorHandler().endBusinessCall();
        return new CallEnded(getStateMachine());
    }

    @Override
    public AbstractCTIState getManualModeState()
    {
        // Manual mode uses the generic voice ManualReady state, not a state from this package.
        return new ManualReady(getStateMachine());
    }

    public AbstractVoiceState onGeInternalConcurrentOff(GenericEvent geInternalConcurrentOff)
    {
        // An internal call restarts with the DNIS only. A business call first bumps the party
        // manager's call count, so one concurrent-off on a business call adds exactly one to it.
        if (getPartyManager().isCurrentCallInternal()) {
            getCtiBehaviorHandler().startInternalCall(getPartyManager().getDNIS());
        } else {
            getPartyManager().increaseNumberOfCalls();
            getCtiBehaviorHandler().startBusinessCall(getPartyManager().getDNIS());
        }
        // The simple name InCall resolves to this concurrent class, not to the base voice InCall
        // it extends.
        return new InCall(getStateMachine());
    }

    public GenericEvent translateToGenericEvent(VceInternalConcurrentOff event) throws Exception
    {
        GenericEvent geEvent = new GenericEvent(event);
        geEvent.setEventName("GeInternalConcurrentOff");
        return geEvent;
    }

    @Override
    public AbstractVoiceState onEndClicked(GenericEvent genericEvent) throws Exception
    {
        // The customer wins when both parties exist, and with neither a CTIException is thrown
        // before any disconnect is sent. Null is returned; the move to CallEnded is made by the
        // disconnect handlers in this class.
        IPartyInfo otherParty = null;
        if (getPartyManager().hasCustomer()) {
            otherParty = getPartyManager().getCustomer();
        } else if (getPartyManager().hasSupervisor()) {
            otherParty = getPartyManager().getSupervisor();
        } else {
            throw new CTIException("no customer or supervisor party to end the call");
        }
        getOperationProxy().disconnect(otherParty.getCallId(), otherParty.getDN());
        return null;
    }

    @Override
    public AbstractVoiceState onHoldClicked(GenericEvent genericEvent) throws Exception
    {
        // Uses the same customer-then-supervisor choice as onEndClicked, but sends hold for that
        // party's call ID and DN.
        IPartyInfo otherParty = null;
        if (getPartyManager().hasCustomer()) {
            otherParty = getPartyManager().getCustomer();
        } else if (getPartyManager().hasSupervisor()) {
            otherParty = getPartyManager().getSupervisor();
        } else {
            throw new CTIException("no customer or supervisor party to hold the call");
        }
        getOperationProxy().hold(otherParty.getCallId(), otherParty.getDN());
        return null;
    }

    public AbstractVoiceState onGeTpDisconnectedSuper(GenericEvent geEvent) throws Exception
    {
        // Ends the internal call by the event's call ID, whereas the customer path ends the
        // business call without an ID.
        getPartyManager().removeSuper();
        getCtiBehaviorHandler().endInternalCall(geEvent.getCallId());
        return new CallEnded(getStateMachine());
    }

}
