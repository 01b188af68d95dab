/*
 * Runs an incoming internal call while it rings. It reports the call with the calling agent's DN
 * and answers that agent's call when answer is clicked. Answered and talking events count as
 * answered only when the call id matches, while transferred-incall and internal-incall events
 * always do. If the caller hangs up first, the state records a missed-call message and moves to
 * DispositionEnded. If a transfer arrives while no customer is present, the calling agent is
 * replaced by a calling customer during translation.
 */
package com.soltario.jad.cti.voice.state.internal;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceAnswered;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VceInboundCall;
import com.soltario.jad.cti.events.voice.cti.VceInternalIncall;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.events.voice.cti.VceTransferred;
import com.soltario.jad.cti.events.voice.cti.VceTransferredIncall;
import com.soltario.jad.cti.party.CustomerParty;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.interfaces.ICTIEvent;

public class Ringing extends com.soltario.jad.cti.voice.state.Ringing {
	private static final long serialVersionUID = 1L;
	
	public Ringing(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	@Override
	protected void reportIncomingCall() {
		// A calling agent must be present when the call is reported.
		getCtiBehaviorHandler().incomingInternalCall(getPartyManager().getCallingAgent().getDN());
	}
	
	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.INTERNAL_RINGING;
	}

	@Override
	public AbstractVoiceState onAnswerClicked(GenericEvent ge) throws Exception {
		getOperationProxy().answer(getPartyManager().getCallingAgent().getCallId(), getPartyManager().getCallingAgent().getDN());
		return null;
	}

	public AbstractVoiceState onGeTpDisconnectedCallingAgent(GenericEvent ge) throws Exception {
		// The DN is read before removal so it can still serve as the parameter of the missed-call
		// message.
		String dn = getPartyManager().getCallingAgent().getDN();
		getPartyManager().removeCallingAgent();
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.missedCall");
		getPartyManager().setErrorMessageParam(dn);
		return new DispositionEnded(getStateMachine());
	}

	@Override
	public AbstractVoiceState onGeTpAnsweredCallingAgent(GenericEvent ge) throws Exception {
		// The internal call is reported with the DNIS before the parent handles the answer.
		getCtiBehaviorHandler().startInternalCall(getPartyManager().getDNIS());
		return super.onGeTpAnsweredCallingAgent(ge);
	}
	
	@Override
	public GenericEvent translateToGenericEvent(VceAnswered vceAnswered) throws Exception {
		GenericEvent retVal = translateTpAnsweredCallingAgentEvent(vceAnswered);
		return retVal!=null? retVal : super.translateToGenericEvent(vceAnswered);
	}

	@Override
	public GenericEvent translateToGenericEvent(VceTalking vceTalking) throws Exception {
		GenericEvent retVal = translateTpAnsweredCallingAgentEvent(vceTalking);
		return retVal!=null? retVal : super.translateToGenericEvent(vceTalking);
	}
	@Override
	public GenericEvent translateToGenericEvent(VceInboundCall vceInboundCall) throws Exception {
		// An inbound call event is ignored while this state rings.
		return this.getGenericNoOperationEvent(vceInboundCall);
    }

	@Override
	protected GenericEvent translateTpAnsweredCallingAgentEvent(ICTIEvent vceAnswered) {
		GenericEvent retVal = new GenericEvent(vceAnswered);
		// The call ids are compared ignoring case, so "abc1" matches "ABC1". With no calling agent
		// or a different id, null is returned and the caller uses the parent's translation.
		if (getPartyManager().hasCallingAgent()) {
			String callingAgentCallId = getPartyManager().getCallingAgent().getCallId();
			String vceCallId = vceAnswered.getCallId();
			if (callingAgentCallId.equalsIgnoreCase(vceCallId)) {
				retVal.setEventName("GeTpAnsweredCallingAgent");
				return retVal;
			}
		}
		return null;
	}
	
	@Override
	public GenericEvent translateToGenericEvent(VceTransferredIncall vceTransferredIncall) throws Exception {
		GenericEvent retVal = translateTpAnsweredCallingAgentEvent_2(vceTransferredIncall);
		return retVal!=null? retVal : super.translateToGenericEvent(vceTransferredIncall);
	}
	
	@Override
	public GenericEvent translateToGenericEvent(VceInternalIncall vceInternalIncall) throws Exception {
		GenericEvent retVal = translateTpAnsweredCallingAgentEvent_2(vceInternalIncall);
		return retVal!=null? retVal : super.translateToGenericEvent(vceInternalIncall);
	}

	/**
	 * Returns the answered event unconditionally, so the fallback in its callers is never reached.
	 */
	protected GenericEvent translateTpAnsweredCallingAgentEvent_2(ICTIEvent vceTransferredIncall) {
		GenericEvent retVal = new GenericEvent(vceTransferredIncall);
		retVal.setEventName("GeTpAnsweredCallingAgent");
		return retVal;
	}

	
    @Override
    public GenericEvent translateToGenericEvent(VceDisconnected vceDisconnected) throws Exception {
        GenericEvent retVal = new GenericEvent(vceDisconnected);
		// A customer DN is checked before the calling agent, so a disconnect matching both is
		// named GeTpDisconnectedCustomer.
		if (getPartyManager().isCustomerDn(vceDisconnected.getDn())) {
			retVal.setEventName("GeTpDisconnectedCustomer");
			return retVal;
		} else if (getPartyManager().isCallingAgentRelated(vceDisconnected)) {
            retVal.setEventName("GeTpDisconnectedCallingAgent");
			return retVal;
        }
        return super.translateToGenericEvent(vceDisconnected);
    }

    @Override
    public GenericEvent translateToGenericEvent(VceTransferred vceTransferred) throws Exception {
        // ANI and DNIS are stored whether or not the event is handled here.
        getPartyManager().setANI(vceTransferred.getAni());
        getPartyManager().setDNIS(vceTransferred.getDnis());
        // The party list changes during translation: the calling agent is dropped and a calling
        // customer is added with the event's DN and call id. The transferred data is checked
        // before the event is handled.
        if (!getPartyManager().hasCustomer()) {
            GenericEvent retVal = new GenericEvent(vceTransferred);
            if (getPartyManager().hasCallingAgent()) {
                getPartyManager().removeCallingAgent();
            }
            retVal.setEventName("GeInboundCallCustomer");
            getPartyManager().add(new CustomerParty(retVal.getDn(), retVal.getCallId(), "STATUS_CALLING"));
			getOperationProxy().checkTransferredData(vceTransferred.getAttachedData());
            return retVal;
        } else {
            return super.translateToGenericEvent(vceTransferred);
        }
    }

    public AbstractVoiceState onGeInboundCallCustomer(GenericEvent ge) throws Exception {
        // The handler returns a new internal Ringing on the same state machine.
        return new Ringing(getStateMachine());
    }

}
