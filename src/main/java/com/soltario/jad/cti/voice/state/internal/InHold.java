/*
 * Runs an internal call while it is on hold. Off-hold and talking events are translated into
 * retrieve events, whose handlers move to the general InCall or to InTransferredConferencedCall.
 * Disconnects are handed to a temporary internal InCall, so both states reset the agent status in
 * the same way. A transfer or a conference while on hold adds a customer party and passes on the
 * calling agent's attached data through checkTransferredData.
 */
package com.soltario.jad.cti.voice.state.internal;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceConferenced;
import com.soltario.jad.cti.events.voice.cti.VceOffHold;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.party.CustomerParty;
import com.soltario.jad.cti.party.IPartyInfo;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.interfaces.ICTIEvent;
import com.soltario.jad.logging.LogWrapper;

/**
 * Extends the general voice InHold of the same simple name.
 */
public class InHold extends com.soltario.jad.cti.voice.state.InHold {
	private static final long serialVersionUID = 1L;

	public InHold(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	@Override
	public String getClientStateName() {
		// Unlike InCall, the name does not depend on whether hold is allowed for internal calls.
		return CTIClientConstants.ClientState.TRANSFERRED_INHOLD;
	}

	@Override
	public boolean isLoadingScript() {
		return false;
	}

	public AbstractVoiceState onGeTpRetrievedCallingAgent(GenericEvent ge) throws CTIException {
		// Retrieving the calling agent leads to the general InCall, not to this package's InCall.
		return new com.soltario.jad.cti.voice.state.InCall(getStateMachine());
	}
	
	public AbstractVoiceState onGeTpRetrievedConference(GenericEvent ge) throws CTIException {
		return new InTransferredConferencedCall(getStateMachine());
	}
	
	@Override
	public GenericEvent translateToGenericEvent(VceOffHold voiceEvent) throws Exception {
		GenericEvent retVal = translateTpRetrievedCallingAgentEvent(voiceEvent);
		return retVal!=null?retVal:super.translateToGenericEvent(voiceEvent);
	}
	
	@Override
	public GenericEvent translateToGenericEvent(VceTalking vceTalking) throws Exception {
		// The conference check comes first: with both a customer and a calling agent present, a
		// talking event always means a retrieved conference.
		if (getPartyManager().hasCustomer() && getPartyManager().hasCallingAgent()) {
			GenericEvent ge = new GenericEvent(vceTalking);
			ge.setEventName("GeTpRetrievedConference");
			return ge;
		}
		GenericEvent retVal = translateTpRetrievedCallingAgentEvent(vceTalking);
		return retVal!=null?retVal:super.translateToGenericEvent(vceTalking);
	}

	public GenericEvent translateTpRetrievedCallingAgentEvent(ICTIEvent voiceEvent) throws Exception {
		GenericEvent retVal = new GenericEvent(voiceEvent);
		// Both the agent-DN match and the single-party check must hold; otherwise null is returned
		// so the caller falls back to the parent's translation.
		if ((getPartyManager().isAgentDn(voiceEvent.getAgentDn())) && isOnlyOnePartyInvolved(voiceEvent)) {
			retVal.setEventName("GeTpRetrievedCallingAgent");
			return retVal;
		} 
		return null;
	}

	public AbstractVoiceState onGeTpDisconnectedCallingAgent(GenericEvent ge) throws Exception {
		// The temporary InCall is only used to reach handleInternalDisconnected; its
		// onEnteringState is not called here.
		return new InCall(getStateMachine()).onGeTpDisconnectedCallingAgent(ge);
	}
	
	@Override
	public AbstractVoiceState onOffHoldClicked(GenericEvent ge) throws Exception {
		IPartyInfo internal = getPartyManager().getOtherPartyInInternal();
		getOperationProxy().holdOff(internal.getCallId(), internal.getDN());
		return null;
	}
	
	public AbstractVoiceState onGeTpDisconnectedSuper(GenericEvent ge) throws Exception {
		return new InCall(stateMachine).onGeTpDisconnectedSuper(ge);
	}

	/**
	 * Resolves the customer DN the same way as translateOtherPartyConferencedEvent, but without
	 * logging; a non-empty event DN requires a calling agent to be present.
	 */
	public GenericEvent translateOtherPartyConferenced(ICTIEvent vceConferenced) throws Exception {
		String customerDN = vceConferenced.getDn();
		if (customerDN==null || customerDN.length()==0 || customerDN.equalsIgnoreCase(getPartyManager().getCallingAgent().getDN())) {
			customerDN = vceConferenced.getSecondDn();
		}
		GenericEvent ge = new GenericEvent(vceConferenced);
		String customerCallId = vceConferenced.getCallId();
		ge.setDn(customerDN);
		ge.setCallId(customerCallId);
		ge.setEventName("GeOtherPartyConferenced");
		return ge;
	}
	@Override
	public AbstractVoiceState onGeOtherPartyConferenced(GenericEvent ge) throws Exception {
		// The customer is added as held, and the handler returns no new state, so the call stays
		// in this state.
		getPartyManager().add(new CustomerParty(ge.getDn(), ge.getCallId(), "STATUS_HELD"));
		Object transferredData = getPartyManager().getCallingAgent().getAttachedData();
		getOperationProxy().checkTransferredData(transferredData);
		return null;
	}
	
	@Override
	public AbstractVoiceState onGeTransferred(GenericEvent ge) throws Exception {
		// The data is read before the calling agent is removed. Unlike InCall, the event DN is
		// always used as the customer DN.
		Object transferredData = getPartyManager().getCallingAgent().getAttachedData();
		getPartyManager().removeCallingAgent();
		getPartyManager().add(new CustomerParty(ge.getDn(), ge.getCallId(), "STATUS_INCALL"));
		getPartyManager().getCustomer().setAttachedData(transferredData);
		getCtiBehaviorHandler().internalCallBecomesBusiness(getPartyManager().getDNIS());
		getOperationProxy().checkTransferredData(transferredData);
		return new FirstInCall(getStateMachine());
	}
	
	@Override
	public GenericEvent translateToGenericEvent(VceConferenced event) throws Exception {
		// Conferenced events are always translated here and never fall back to the parent.
		return translateOtherPartyConferencedEvent(event);
	}

	@Override
	public GenericEvent translateOtherPartyConferencedEvent(ICTIEvent event) throws Exception {
		String customerDN = event.getDn();
		// A non-empty event DN requires a calling agent to be present. An empty second DN is
		// logged as a warning, and the event is still returned with it.
		if (customerDN==null || customerDN.length()==0 || customerDN.equalsIgnoreCase(getPartyManager().getCallingAgent().getDN())) {
			customerDN = event.getSecondDn();
			if (customerDN==null || customerDN.length()==0) {
				LogWrapper.warn("conference - calling agent dn has no value");
			}
		}
		GenericEvent ge = new GenericEvent(event);
		ge.setDn(customerDN);
		ge.setCallId(event.getCallId());
		ge.setEventName("GeOtherPartyConferenced");
		return ge;
	}

}
