/*
 * Adapts the generic transferred-conference state to EMC. It names disconnect events by which
 * party's DN dropped, ends both the internal and the business call when the agent leaves, and
 * passes the customer's call id and ANI on before the inherited calling-agent disconnect handling.
 * The PartyManager is the shared state all handlers read and change.
 */
package com.soltario.jad.cti.emc.voice.state.internal;

import com.soltario.jad.cti.emc.voice.state.CallEnded;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class InTransferredConferencedCall extends com.soltario.jad.cti.voice.state.internal.InTransferredConferencedCall {

    private static final long serialVersionUID = 1L;

    public InTransferredConferencedCall(final AbstractCTIStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public GenericEvent translateToGenericEvent(final VceDisconnected event) throws Exception {
		final GenericEvent genericEvent = new GenericEvent(event);
		final String dn = event.getDn();
		// Unlike InHold, an agent DN always maps to the FromConference name, whether or not a
		// customer is present.
		if (getPartyManager().isAgentDn(dn)) {
			genericEvent.setEventName("GeTpDisconnectedSuperFromConference");
		} else if (getPartyManager().isCustomerDn(dn)) {
			genericEvent.setEventName("GeTpDisconnectedCustomer");
		} else if (getPartyManager().isCallingAgentDn(dn)) {
			genericEvent.setEventName("GeTpDisconnectedCallingAgent");
		} else {
			return super.translateToGenericEvent(event);
		}
		
		return genericEvent;
    }
    
	public AbstractVoiceState onGeTpDisconnectedSuperFromConference(final GenericEvent genericEvent) throws Exception {
		// The internal call is ended with the event's call id before the business call is ended.
		// Then each party that exists is removed, so the handler also works when the customer or
		// calling agent is already gone.
		stateMachine.getCtiBehaviorHandler().endInternalCall(genericEvent.getCallId());
		stateMachine.getCtiBehaviorHandler().endBusinessCall();
		PartyManager pm = getPartyManager();
        if (pm.hasCustomer()) {
            pm.removeCustomer();
        }
        if (pm.hasCallingAgent()) {
            pm.removeCallingAgent();
        }
		return new CallEnded(getStateMachine());
	}
    
    @Override
    public AbstractVoiceState onGeTpDisconnectedCallingAgent(
            final GenericEvent genericEvent) throws Exception {

        final PartyManager partyManager = getPartyManager();

        // This copy must happen before the inherited handler runs, because that handler may remove
        // the calling agent whose call id is being copied.
        if (partyManager.hasCallingAgent() && partyManager.hasCustomer()) {
            partyManager.getCustomer().setCallId(
                    partyManager.getCallingAgent().getCallId());
            partyManager.setANI(partyManager.getCustomer().getDN());
        }

        AbstractVoiceState state = super.onGeTpDisconnectedCallingAgent(genericEvent);
        
        return state;
    }

}
