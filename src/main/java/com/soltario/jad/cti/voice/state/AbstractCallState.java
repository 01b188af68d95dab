/*
 * Shared base for voice states that hold an active call. It turns raw CTI events such as
 * disconnects, holds and failed dials into named generic events by matching the event's DN and
 * call id against the customer, supervisor and calling-agent parties kept by the party manager. It
 * also reacts to agent clicks by recording a busy flag and, when the operation proxy allows it,
 * pushing the agent status. The protected helpers tear down the business call when the customer
 * leaves during a conference or consult, and then pick the next state based on whether a
 * supervisor remains.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VceOnHold;
import com.soltario.jad.cti.events.voice.cti.failures.VceDestinationNotObtainable;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.interfaces.ICTIEvent;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.push.PushHelper;

import org.springframework.util.StringUtils;

public abstract class AbstractCallState extends AbstractConnectedState {
	private static final long serialVersionUID = 1L;
	
	public AbstractCallState(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}	
	
	/**
	 * Only updates the customer's DN and returns this same instance; the customer must already
	 * exist in the party manager.
	 */
	public AbstractVoiceState onGeCustomerDestChanged(GenericEvent event) throws Exception {
		getPartyManager().getCustomer().setDn(event.getDn());
		return this;
	}
	
	public AbstractVoiceState onGeSuperDestChanged(GenericEvent event) throws Exception {
		getPartyManager().getSupervisor().setDn(event.getDn());
		return this;
	}
 
	/**
	 * The busy flag is set even when the proxy does not handle clicks, so
	 * setAgentStatusUponDispositionEnded can still restore notready later.
	 */
	public AbstractVoiceState onBusyClicked(GenericEvent event) throws Exception {
		setBusyFlag(true);
		if (getOperationProxy().isHandleReadyBusyClick()) {
			getOperationProxy().setAgentStatus("notready", getVoiceInformation().getUserSelectedReasonCode());
		}
		return null; // no state change
	}
	
	public AbstractVoiceState onAfterCallWorkClicked(GenericEvent event) throws Exception {
		return onBusyClicked(event);
	}
	
	public AbstractVoiceState onReadyClicked(GenericEvent event) throws Exception {
		setBusyFlag(false);
		if (getOperationProxy().isHandleReadyBusyClick()) {
			getOperationProxy().setAgentStatus("ready", null);
		}
		return null; // no state change
	}
	
	public AbstractVoiceState onGeOtherPartyHeld(GenericEvent event) throws Exception {
		return null;
	}
	
	public AbstractVoiceState onGeOtherPartyRetreived(GenericEvent event) throws Exception {
		return null;
	}
	
	/**
	 * Removes the customer before ending the business call, in the same order used by the
	 * disconnect helpers below.
	 */
	protected void doOnDialError(GenericEvent genericEvent) throws Exception{
		getPartyManager().removeCustomer();
		stateMachine.getCtiBehaviorHandler().endBusinessCall();
	}
 
	@Override
	public AbstractCTIState getManualModeState(){
		return new ManualInCall(getStateMachine());
	}

	/**
	 * Matches in three passes: first by each party's own relation test, then by call id when the
	 * DN is the agent's extension, and finally by falling back to the parent translation.
	 */
	public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		LogWrapper.debug("translateToGenericEvent - event.getCallId(): " + event.getCallId());
		boolean hasCallId = StringUtils.hasText(event.getCallId());
		LogWrapper.debug("StringUtils.hasText(event.getCallId()): " + hasCallId);
		boolean isCustomer = getPartyManager().isCustomerRelated(event);
		if (isCustomer){
			LogWrapper.debug("isCustomer: " + isCustomer);
			LogWrapper.debug("Customer Call id: " + getPartyManager().getCustomer().getCallId());
		}
		boolean isSuper = getPartyManager().isSupervisorRelated(event);
		if (isSuper){
			LogWrapper.debug("isSuper: " + isSuper);
			LogWrapper.debug("Super Call id: " + getPartyManager().getSupervisor().getCallId());
		}
		boolean isCallingAgent = getPartyManager().isCallingAgentRelated(event);
		if (isCallingAgent){
			LogWrapper.debug("isCallingAgent: " + isCallingAgent);
			LogWrapper.debug("Calling agent Call id: " + getPartyManager().getCallingAgent().getCallId());
		}
		
		// A single-party match wins. When both customer and supervisor match, the supervisor is
		// reported. Other mixes fall through; for example, customer and calling agent both
		// matching while the supervisor does not reaches the second pass.
		if(hasCallId){
			if(isCustomer && !isSuper && !isCallingAgent){
				genericEvent.setEventName("GeTpDisconnectedCustomer");
				return genericEvent;
			} else if(!isCustomer && isSuper && !isCallingAgent){
				genericEvent.setEventName("GeTpDisconnectedSuper");
				return genericEvent;
			} else if(!isCustomer && !isSuper && isCallingAgent){
				genericEvent.setEventName("GeTpDisconnectedCallingAgent");
				return genericEvent;
			} else if(isCustomer && isSuper){
				// both match: report the supervisor as disconnected
				genericEvent.setEventName("GeTpDisconnectedSuper");
				return genericEvent;
			}
		}
		
		// Failed to obtain customerDN based on customer Destination and callid. 
		// doing second attempt based on Agent Dn with call id
		String agentExt = getAgentInformation().getExtension();
		LogWrapper.debug("Failed to macth be callId and party DN. Trying by agent extension: "+agentExt);
		// Call ids are compared case-insensitively in the order customer, supervisor, calling
		// agent, and the first match decides the event name.
		if(hasCallId && (agentExt!= null && agentExt.equals(event.getDn()))){
			if(getPartyManager().hasCustomer() && event.getCallId().equalsIgnoreCase(getPartyManager().getCustomer().getCallId())){
				genericEvent.setEventName("GeTpDisconnectedCustomer");
				return genericEvent;
			}
			if(getPartyManager().hasSupervisor() && event.getCallId().equalsIgnoreCase(getPartyManager().getSupervisor().getCallId())){
				genericEvent.setEventName("GeTpDisconnectedSuper");
				return genericEvent;
			}
			if(getPartyManager().hasCallingAgent() && event.getCallId().equalsIgnoreCase(getPartyManager().getCallingAgent().getCallId())){
				genericEvent.setEventName("GeTpDisconnectedCallingAgent");
				return genericEvent;
			}
		}
		
		LogWrapper.debug("Nothing matches. Asking super state.");
		return super.translateToGenericEvent(event);
	}
	
	/**
	 * The hold counts as the customer being held when the event's agent DN equals either the agent
	 * DN or the ACD DN, compared case-insensitively; anything else goes to the parent.
	 */
	public GenericEvent translateToGenericEvent(VceOnHold event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		// In case of an ACD, the AGENT DN will be the ACD DN
		if (getPartyManager().getAgent().getDN() != null && getPartyManager().getAgent().getDN().equalsIgnoreCase(event.getAgentDn()) )  {
			genericEvent.setEventName("GeTpHeldCustomer");
		} else if (getPartyManager().getAgent().getAcdDn() != null && getPartyManager().getAgent().getAcdDn().equalsIgnoreCase(event.getAgentDn()) )  {
			genericEvent.setEventName("GeTpHeldCustomer");
		} else {
			return super.translateToGenericEvent(event);
		}
		return genericEvent;
	}	
	
	// checks if one of this conditions hold:
	// 1. DN or SecondDn is empty
	// 2. DN and SecondDn are equal
	// 3. One of DN or SecondDn is equal to AgentDn (SIP Extension)
	// 4. One of DN or SecondDn is equal to AgentAcdDn
	protected boolean isOnlyOnePartyInvolved(ICTIEvent event){		
			// The empty-DN checks come first, so the later equalsIgnoreCase calls on DN and second
			// DN run only once both have text.
			if (!StringUtils.hasText(event.getDn()) || 
					!StringUtils.hasText(event.getSecondDn()) || 
					event.getDn().equalsIgnoreCase(event.getSecondDn()) || 
					event.getAgentDn().equalsIgnoreCase(event.getDn()) || 
					event.getAgentDn().equalsIgnoreCase(event.getSecondDn()) || 
					event.getDn().equalsIgnoreCase(getPartyManager().getAgent().getAcdDn()) || 
					event.getSecondDn().equalsIgnoreCase(getPartyManager().getAgent().getAcdDn())){
				return true;
			}
		
		return false;
	}
	
	/**
	 * Called after the customer leaves a conference or consult. If a supervisor remains, the call
	 * becomes an internal call to the supervisor: ANI is cleared and DNIS takes the supervisor DN
	 * when non-empty. A current agent state of aftercallwork leads to DispositionWithSuper
	 * instead.
	 */
	protected AbstractVoiceState handleCustomerDisconnectDuringConfOrConsult() throws Exception {
		getPartyManager().removeCustomer();
		stateMachine.getCtiBehaviorHandler().endBusinessCall();

		if (getPartyManager().getSupervisor() != null) {
			getPartyManager().getSupervisor().setStatus("STATUS_INCALL");
			getPartyManager().setANI(null);
			String dn = getPartyManager().getSupervisor().getDN();
			if (StringUtils.hasLength(dn)) {
				getPartyManager().setDNIS(dn);
			}
			if (stateMachine.getCurrentAgentState().equalsIgnoreCase("aftercallwork")) {
				return new DispositionWithSuper(getStateMachine());
			} else {
				return endBusinessCallStartInternalCall();
			}
		} else {
			return new CallEnded(getStateMachine());
		}
	}
	
	protected void handleSuperDisconnectedDuringConfOrConsult(String callId){
		getCtiBehaviorHandler().endInternalCall(callId);
	}
	
	/**
	 * Needs a non-null supervisor. It saves timers through a push message, closes the inbound
	 * business flow, then announces and starts the internal call before returning InCall.
	 */
	protected AbstractVoiceState endBusinessCallStartInternalCall() throws Exception {
		PushHelper.publishMessage(getSessionInformation().getSession().getId(), "saveTimers", "");
		getCtiBehaviorHandler().endInboundBusinessFlow();
		getCtiBehaviorHandler().outgoingInternalCall(getPartyManager().getSupervisor().getDN());
		getCtiBehaviorHandler().startInternalCall(getPartyManager().getSupervisor().getDN());
		return new InCall(getStateMachine());
	}
	
	/**
	 * Same teardown as endBusinessCallStartInternalCall but stops after announcing the outgoing
	 * internal call, returning Dialing because the supervisor has not answered yet.
	 */
	protected AbstractVoiceState endBusinessCallDialingInternalCall() throws Exception {
		PushHelper.publishMessage(getSessionInformation().getSession().getId(), "saveTimers", "");
		getCtiBehaviorHandler().endInboundBusinessFlow();
		getCtiBehaviorHandler().outgoingInternalCall(getPartyManager().getSupervisor().getDN());
		return new Dialing(getStateMachine());
	}
	
	/**
	 * A destination-not-obtainable failure produces only a no-operation event here.
	 */
	public GenericEvent translateToGenericEvent(VceDestinationNotObtainable event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeNoOperation");
		return genericEvent;
	}
}
