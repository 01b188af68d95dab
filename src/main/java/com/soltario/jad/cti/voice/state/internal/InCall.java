/*
 * Runs the agent's side of an internal call while it is connected. On entry it reports the call to
 * the behaviour handler, using the supervisor's DN or, failing that, the calling agent's. End and
 * hold clicks act on the other party in the internal call through the operation proxy. When the
 * calling agent or supervisor disconnects, the internal call is ended and the agent status is
 * reset. A transfer turns the call into a business call with a new customer party that carries the
 * other party's attached data, then moves to FirstInCall. Conference events become
 * GeOtherPartyConferenced, whose handler moves to InTransferredConferencedCall.
 */
package com.soltario.jad.cti.voice.state.internal;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceConferenced;
import com.soltario.jad.cti.events.voice.cti.VceOtherPartyConferenced;
import com.soltario.jad.cti.events.voice.cti.VceTransferredIncall;
import com.soltario.jad.cti.party.CallingAgentParty;
import com.soltario.jad.cti.party.CustomerParty;
import com.soltario.jad.cti.party.IPartyInfo;
import com.soltario.jad.cti.party.SuperParty;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.interfaces.ICTIEvent;
import com.soltario.jad.logging.LogWrapper;

/**
 * Extends the general voice InCall of the same simple name, so the parent type has to be fully
 * qualified.
 */
public class InCall extends com.soltario.jad.cti.voice.state.InCall {
	private static final long serialVersionUID = 1L;

	public InCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public void onEnteringState() throws Exception {
		super.onEnteringState();
        // A supervisor takes precedence over a calling agent; if neither is present, no internal
        // call is reported.
        SuperParty _super = getPartyManager().getSupervisor();
        if (_super != null) {
        	getCtiBehaviorHandler().startInternalCall(_super.getDN());
        } else {
            CallingAgentParty callingAgent = getPartyManager().getCallingAgent();
            if (callingAgent != null) {
            	getCtiBehaviorHandler().startInternalCall(callingAgent.getDN());
            }
        }
	}
	
	@Override
	public String getClientStateName() {
		// The two client state names differ only in whether hold is allowed for internal calls.
		if (getVoiceInformation().isHoldAllowedForInternalCalls()) {
			return CTIClientConstants.ClientState.INTERNAL_INCALL;
		}
		return CTIClientConstants.ClientState.INTERNAL_INCALL_WITHOUT_HOLD;
	}

	@Override
	public boolean isLoadingScript() {
		return false;
	}
	@Override
	public AbstractVoiceState onEndClicked(GenericEvent ge) throws Exception {
		// Both this handler and the hold handler address the internal party by its own call id and
		// DN, and return no new state.
		IPartyInfo internal = getPartyManager().getOtherPartyInInternal();
		getOperationProxy().disconnect(internal.getCallId(), internal.getDN());
		return null;
	}
	
	@Override
	public AbstractVoiceState onHoldClicked(GenericEvent ge) throws Exception {
		IPartyInfo internal = getPartyManager().getOtherPartyInInternal();
		getOperationProxy().hold(internal.getCallId(), internal.getDN());
		return null;
	}	

	public AbstractVoiceState onGeTpDisconnectedCallingAgent(GenericEvent ge) throws Exception {
		return handleInternalDisconnected(ge.getCallId());
	}

	public AbstractVoiceState onGeTpDisconnectedSuper(GenericEvent ge) throws Exception {
		return handleInternalDisconnected(ge.getCallId());
	}
	
	/**
	 * Shared by both disconnect handlers. The internal call is ended first, and the agent status
	 * is then changed only if the current agent state is not "aftercallwork", compared
	 * case-insensitively. With the busy flag set, the agent goes notready with the reason code the
	 * user selected; otherwise it goes ready with no reason code.
	 */
	public AbstractVoiceState handleInternalDisconnected(String callId) throws Exception {
		getCtiBehaviorHandler().endInternalCall(callId);
		// Only changing my state if i'm not in Acw
		if (!getStateMachine().getCurrentAgentState().equalsIgnoreCase("aftercallwork")) {
			if (getBusyFlag()) {
				getOperationProxy().setAgentStatus("notready", getVoiceInformation().getUserSelectedReasonCode());
			} else {
				getOperationProxy().setAgentStatus("ready", null);
			}
		}
		// A temporary Dialing state is built on the same state machine only to ask it for the next
		// state.
		return new com.soltario.jad.cti.voice.state.Dialing(getStateMachine()).getNextState();
	}

	public AbstractVoiceState onGeTpHeldCallingAgent(GenericEvent ge) throws Exception {
		// Moves to the general InHold, not to this package's InHold.
		return new com.soltario.jad.cti.voice.state.InHold(getStateMachine());
	}

	@Override
	public AbstractVoiceState onGeTransferred(GenericEvent ge) throws Exception {
		// The attached data and DN are read from the other party before that party is removed
		// below.
		IPartyInfo otherParty = getPartyManager().getOtherPartyInInternal();
		Object transferredData = otherParty.getAttachedData();
		String callingAgentDn = otherParty.getDN();
		String eventDn = ge.getDn();
		String customerDN = null;
		// The event DN becomes the customer DN only when it differs from the other party's DN. For
		// example, other party 2001 with event DN 3001 gives customer 3001, while event DN 2001
		// leaves the customer DN null.
		if (!callingAgentDn.equals(eventDn)) {
			customerDN = eventDn;
		}
		// Only one internal party is removed: the calling agent if there is one, otherwise the
		// supervisor.
		if (getPartyManager().hasCallingAgent()) {
			getPartyManager().removeCallingAgent();
		} else {
			getPartyManager().removeSuper();
		}
		getPartyManager().add(new CustomerParty(customerDN, ge.getCallId(), "STATUS_INCALL"));
		// The customer must be added before getCustomer is called, so that the transferred data
		// lands on the new party.
		getPartyManager().getCustomer().setAttachedData(transferredData);
		getCtiBehaviorHandler().internalCallBecomesBusiness(getPartyManager().getDNIS());
		getOperationProxy().checkTransferredData(transferredData);
		return new FirstInCall(getStateMachine());
	}
	
    public GenericEvent translateToGenericEvent(VceTransferredIncall vceTransferredIncall) throws Exception {
        GenericEvent retVal = new GenericEvent(vceTransferredIncall);
        // In this state a transferred-incall event produces no operation.
        retVal.setEventName("GeNoOperation");
        return retVal;
    }

	@Override
	public AbstractVoiceState onGeOtherPartyConferenced(GenericEvent ge)
			throws Exception {
		// The internal party is kept, so the conferenced state holds both it and the new customer.
		getPartyManager().add(new CustomerParty(ge.getDn(), ge.getCallId(), "STATUS_INCONFERENCE"));
		Object transferredData = getPartyManager().getOtherPartyInInternal().getAttachedData();
		getOperationProxy().checkTransferredData(transferredData);
		return new InTransferredConferencedCall(getStateMachine());
	}

	@Override
	public GenericEvent translateToGenericEvent(VceConferenced vceConferenced) throws Exception {
		GenericEvent retVal = translateOtherPartyConferencedEvent(vceConferenced);
		return retVal!=null? retVal : super.translateToGenericEvent(vceConferenced);
	}

	@Override
	public GenericEvent translateToGenericEvent(VceOtherPartyConferenced vceOtherPartyConferenced) throws Exception {
		GenericEvent retVal = translateOtherPartyConferencedEvent(vceOtherPartyConferenced);
		return retVal!=null? retVal : super.translateToGenericEvent(vceOtherPartyConferenced);
	}

	@Override
	public GenericEvent translateOtherPartyConferencedEvent(ICTIEvent vceConferenced) throws Exception {
		// The event DN is used unless it is empty or matches the calling agent's DN, ignoring
		// case; then the second DN is used. For example, DN 2001 for calling agent 2001 with
		// second DN 3001 yields customer 3001. If the second DN is empty as well, the event is
		// only logged and still goes out with that value.
		String customerDN = vceConferenced.getDn();
		CallingAgentParty callingAgent = getPartyManager().getCallingAgent();
		if (customerDN==null || customerDN.length()==0 || (callingAgent != null && customerDN.equalsIgnoreCase(callingAgent.getDN()))) {
			customerDN = vceConferenced.getSecondDn();
			if (customerDN==null || customerDN.length()==0) {
				LogWrapper.debug("conference - customer dn not found");
			}
		}
		GenericEvent ge = new GenericEvent(vceConferenced);
		// The call id is taken from the event unchanged.
		String customerCallId = vceConferenced.getCallId();
		ge.setDn(customerDN);
		ge.setCallId(customerCallId);
		ge.setEventName("GeOtherPartyConferenced");
		return ge;
	}
}
