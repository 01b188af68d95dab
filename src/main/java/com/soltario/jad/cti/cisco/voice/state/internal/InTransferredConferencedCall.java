/*
 * Cisco internal state for a transferred or conferenced call. It sorts disconnect events by which
 * party's DN left, ends both calls when the agent drops out, and ignores conference resyncs.
 * Manual mode is handed to the failover ManualInTransferredConferencedCall.
 */
package com.soltario.jad.cti.cisco.voice.state.internal;

import com.soltario.jad.cti.cisco.voice.state.failover.ManualInTransferredConferencedCall;
import com.soltario.jad.cti.constants.CiscoCallTypes;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.logging.LogWrapper;

public class InTransferredConferencedCall extends com.soltario.jad.cti.voice.state.internal.InTransferredConferencedCall {

    private static final long serialVersionUID = 1L;

    public InTransferredConferencedCall(AbstractCTIStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception {
        GenericEvent genericEvent = new GenericEvent(event);
        String dn = event.getDn();
        //Figure out which party disconnected from the conference
        if (getPartyManager().isAgentDn(dn)) {
            genericEvent.setEventName("GeTpDisconnectedSuperFromConference");
            return genericEvent;
        } else if (getPartyManager().isCustomerDn(dn)) {
            genericEvent.setEventName("GeTpDisconnectedCustomer");
            return genericEvent;
        } else if (getPartyManager().isCallingAgentDn(dn)) {
            genericEvent.setEventName("GeTpDisconnectedCallingAgent");
            // After the calling agent leaves, the customer's DN becomes the ANI. This needs a
            // customer party to be present.
            getPartyManager().setANI(getPartyManager().getCustomer().getDN());
            return genericEvent;
        }
        return super.translateToGenericEvent(event);
    }

    /**
     * Ends the internal call, then the business call, then removes the customer and calling agent
     * if present. The supervisor party is not removed here before moving to the generic CallEnded.
     */
    public AbstractVoiceState onGeTpDisconnectedSuperFromConference(GenericEvent genericEvent) throws Exception {
        stateMachine.getCtiBehaviorHandler().endInternalCall(genericEvent.getCallId());
        stateMachine.getCtiBehaviorHandler().endBusinessCall();
        PartyManager pm = getPartyManager();
        if (pm.hasCustomer()) {
            pm.removeCustomer();
        }
        if (pm.hasCallingAgent()) {
            pm.removeCallingAgent();
        }
        return new com.soltario.jad.cti.voice.state.CallEnded(getStateMachine());
    }

    @Override
    public AbstractCTIState getManualModeState() {
        LogWrapper.debug("InTransferredConferencedCall.getManualModeState -> moving to failover");
        return new ManualInTransferredConferencedCall(getStateMachine());
    }

    @Override
    public AbstractVoiceState onGeResyncStatus(GenericEvent genericEvent) throws Exception {

        // Conference call types, compared case-insensitively, return null without a transition;
        // other call types use the superclass resync.
        if (genericEvent.getCallType().equalsIgnoreCase(CiscoCallTypes.CONFERENCE.getCallType())) {
            // Conference resync: ignore it and stay in the current state
            LogWrapper.debug("InTransferredConferencedCall.onGeResyncStatus - stay in the current state");
            return null;
        }

        return super.onGeResyncStatus(genericEvent);
    }
}
