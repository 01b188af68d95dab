/*
 * Runs the conference that forms when a customer joins an internal call. It inherits the internal
 * InCall behaviour and tracks which party leaves. If the calling agent leaves, the internal call
 * ends and the state moves to FirstInCall. If the customer leaves, the business call and inbound
 * flow end and the state goes back to InCall. Disconnect and party-deleted events are sorted by DN
 * into those cases, and anything else goes to the parent's translation.
 */
package com.soltario.jad.cti.voice.state.internal;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VcePartyDeletedFromConference;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class InTransferredConferencedCall extends InCall {
	private static final long serialVersionUID = 1L;

	public InTransferredConferencedCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public String getClientStateName() {
		if (getVoiceInformation().isHoldAllowedForInternalCalls()) {
			return CTIClientConstants.ClientState.TRANSFERRED_INCALL_CONFERENCED;
		}
		return CTIClientConstants.ClientState.TRANSFERRED_INCALL_CONFERENCED_WITHOUT_HOLD;
	}

	@Override
	public AbstractVoiceState onGeTpDisconnectedCallingAgent(GenericEvent ge) throws Exception {
		// The calling agent is removed and the internal call is ended with the event's call id.
		getPartyManager().removeCallingAgent();
		stateMachine.getCtiBehaviorHandler().endInternalCall(ge.getCallId());
		return new FirstInCall(getStateMachine());
	}
	
	@Override
	public AbstractVoiceState onGeTpDisconnectedCustomer(GenericEvent ge) throws Exception {
		// Ending the business call comes before ending the inbound business flow; the same steps
		// run when the conference ends.
		getPartyManager().removeCustomer();
		stateMachine.getCtiBehaviorHandler().endBusinessCall();
		getCtiBehaviorHandler().endInboundBusinessFlow();
		return new InCall(getStateMachine());
	}

	public AbstractVoiceState onGeOtherPartyConferenceEnded(GenericEvent ge) throws Exception {
		getPartyManager().removeCustomer();
		stateMachine.getCtiBehaviorHandler().endBusinessCall();
		getCtiBehaviorHandler().endInboundBusinessFlow();
		return new InCall(getStateMachine());
	}
	
	public GenericEvent translateToGenericEvent(VcePartyDeletedFromConference vcePartyDeletedFromConference) throws Exception {
        GenericEvent retVal = new GenericEvent(vcePartyDeletedFromConference);
        // The calling agent is checked first. After that, a customer match on either event DN means
        // the conference ended.
        if (getPartyManager().isCallingAgentRelated(vcePartyDeletedFromConference)) {
            retVal.setEventName("GeTpDisconnectedCallingAgent");
        } 
		else if (getPartyManager().isCustomerDn(vcePartyDeletedFromConference.getDn())
				|| getPartyManager().isCustomerDn(vcePartyDeletedFromConference.getSecondDn())
			) 
		{
            retVal.setEventName("GeOtherPartyConferenceEnded");
		}
        else {
        	// A deleted party that matches neither the calling agent nor the customer is treated
        	// as another conferenced party.
        	return super.translateOtherPartyConferencedEvent(vcePartyDeletedFromConference);
        }
        return retVal;
	}
	
	@Override
	public GenericEvent translateToGenericEvent(VceDisconnected vceDisconnected) throws Exception {
        GenericEvent retVal = new GenericEvent(vceDisconnected);
        // A customer DN in either field of the event means the conference ended.
        if (getPartyManager().isCustomerDn(vceDisconnected.getDn())
        		|| getPartyManager().isCustomerDn(vceDisconnected.getSecondDn())) 
        {
            retVal.setEventName("GeOtherPartyConferenceEnded");
        } 
        else {
        	// The data carries the DN of the party still in the call after the prefix; for example
        	// "$STILL_IN_CALL:3001" yields 3001. If the customer remains, the internal side left;
        	// if the supervisor or calling agent remains, the customer left.
        	if (vceDisconnected.getData()!=null && vceDisconnected.getData().startsWith("$STILL_IN_CALL:")) {
        		String dn = vceDisconnected.getData().substring("$STILL_IN_CALL:".length());
            	if (getPartyManager().isCustomerDn(dn)) {
            		retVal.setEventName("GeTpDisconnectedSuper");
            	}
            	else if (getPartyManager().isSuperDn(dn) || getPartyManager().isCallingAgentDn(dn)) {
            		retVal.setEventName("GeTpDisconnectedCustomer");
            	}
            	else {
            		// A customer-related disconnect that involves more than one party is named
            		// GeTpDisconnectedAgentFromConference; the single-party case goes to the
            		// parent's translation.
            		if (getPartyManager().isCustomerRelated(vceDisconnected)) {
            			if (!isOnlyOnePartyInvolved(vceDisconnected)) {
                    		retVal.setEventName("GeTpDisconnectedAgentFromConference");
            			} else {
            				return super.translateToGenericEvent(vceDisconnected);
            			}
            		}  else {
            			return super.translateToGenericEvent(vceDisconnected);
            		}
            	}
        	} else {
                return super.translateToGenericEvent(vceDisconnected);
        	}
        }
        return retVal;
	}
	
	
	
}
