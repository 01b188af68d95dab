package com.soltario.jad.cti.voice.state.internal;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceConferenced;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.party.CustomerParty;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.Disposition;
import com.soltario.jad.cti.voice.state.DispositionWithSuper;
import com.soltario.jad.interfaces.ICTIEvent;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.push.PushHelper;

/**
 * The Class DispositionWithCall.
 * 
 */
public class DispositionWithCall extends DispositionWithSuper {
	/**
	 * Disposition is open while the agent is on an internal call with another agent, possibly with
	 * a customer conferenced in as well.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Instantiates a new disposition with call.
	 * 
	 * @param stateMachine the state machine
	 */
	public DispositionWithCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	/**
	 * Gets the client state name.
	 * 
	 * @return the client state name
	 */
	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.DISPOSITION_WITH_CALL;
	}

	/**
	 * Translate to generic event.
	 * 
	 * @param event the event
	 * @return the generic event
	 * @throws Exception the exception
	 */
	@Override
	public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		// Every disconnect in this state is read as the calling agent hanging up, with no call id
		// check.
		genericEvent.setEventName("GeTpDisconnectedCallingAgent");
		return genericEvent;
	}
	
	/**
	 * On ge tp disconnected super.
	 * 
	 * @param genericEvent the generic event
	 * @return the abstract voice state
	 * @throws Exception the exception
	 */
	@Override
	public AbstractVoiceState onGeTpDisconnectedSuper(GenericEvent genericEvent) throws Exception {
		// Losing the supervisor drops whatever customer and calling agent remain and returns to
		// plain Disposition.
		PartyManager partyManager = getPartyManager();

		if (partyManager.hasCustomer()) {
			partyManager.removeCustomer();
		}
		if (partyManager.hasCallingAgent()) {
			partyManager.removeCallingAgent();
		}
		return new Disposition(getStateMachine());
	}

	/**
	 * On ge disposition ended.
	 * 
	 * @param genericEvent the generic event
	 * @return the abstract voice state
	 * @throws Exception the exception
	 */
	@Override
	public AbstractVoiceState onGeDispositionEnded(GenericEvent genericEvent) throws Exception {
		getCtiBehaviorHandler().endDisposition();
		PushHelper.publishMessage(getSessionInformation().getSession().getId(),"saveTimers", "");
		setAgentStatusUponDispositionEnded();
		PartyManager partyManager = getPartyManager();
		boolean hasCustomer = partyManager.hasCustomer();
		boolean hasCallingAgent = partyManager.hasCallingAgent();
		// Both parties left leads to InTransferredConferencedCall. Customer only means the
		// internal call becomes a business call keyed on the DNIS. Neither party leads to the
		// generic InCall.
		if (hasCustomer && hasCallingAgent) {
			return new InTransferredConferencedCall(getStateMachine());
		} else if (hasCustomer) {
			getCtiBehaviorHandler().internalCallBecomesBusiness(getPartyManager().getDNIS());
			return new FirstInCall(getStateMachine());
		} else {
			return new com.soltario.jad.cti.voice.state.InCall(getStateMachine());
		}
	}

	

	/**
	 * On ge tp disconnected calling agent.
	 * 
	 * @param genericEvent the generic event
	 * @return the abstract voice state
	 * @throws Exception the exception
	 */
	public AbstractVoiceState onGeTpDisconnectedCallingAgent(GenericEvent genericEvent) throws Exception {

		PartyManager partyManager = getPartyManager();
		if (partyManager.hasCallingAgent() && partyManager.hasCustomer()) {
			// Customer takes over the calling agent's call id
			partyManager.getCustomer().setCallId(partyManager.getCallingAgent().getCallId());
			// Once the calling agent leaves, the customer's DN becomes the ANI.
			partyManager.setANI(partyManager.getCustomer().getDN());
		}
		if (!partyManager.hasCallingAgent()) {
			return onGeTpDisconnectedCustomer(genericEvent);
		}
		// endInternalCall must run before removeCallingAgent because it reads the calling agent's
		// call id.
		getCtiBehaviorHandler().endInternalCall(getPartyManager().getCallingAgent().getCallId());
		partyManager.removeCallingAgent();

		// With no customer left the call is over. Otherwise this state is kept and the customer is
		// marked in call.
		if (!partyManager.hasCustomer()) {
			return new Disposition(getStateMachine());
		}

		getPartyManager().getCustomer().setStatus("STATUS_INCALL");
		printPartyManager();
		return null;
	}

	/**
	 * On ge tp disconnected customer.
	 * 
	 * @param genericEvent the generic event
	 * @return the abstract voice state
	 * @throws Exception the exception
	 */
	public AbstractVoiceState onGeTpDisconnectedCustomer(GenericEvent genericEvent) throws Exception {
		PartyManager partyManager = getPartyManager();
		// This mirrors the calling agent case. Only when both parties are gone does disposition
		// continue without a call.
		partyManager.removeCustomer();

		if (!partyManager.hasCallingAgent()) {
			return new Disposition(getStateMachine());
		}

		getPartyManager().getCallingAgent().setStatus("STATUS_INCALL");
		printPartyManager();
		return null;
	}

	/**
	 * On end clicked.
	 * 
	 * @param genericEvent the generic event
	 * @return the abstract voice state
	 * @throws Exception the exception
	 */
	@Override
	public AbstractVoiceState onEndClicked(GenericEvent genericEvent) throws Exception {
		// disconnect the calling agent leg if present, otherwise the customer leg
		if (getPartyManager().hasCallingAgent()) {
			getOperationProxy().disconnect(getPartyManager().getCallingAgent().getCallId(),
					getPartyManager().getCallingAgent().getDN());
		} else if (getPartyManager().hasCustomer()) {
			getOperationProxy().disconnect(getPartyManager().getCustomer().getCallId(),
					getPartyManager().getCustomer().getDN());
		} else {
			// With no party at all, nothing is disconnected and only an error is logged. Null
			// keeps the state.
			LogWrapper.error(LogWrapper.CTI,getStateName() + " No party exists!!!");
		}
		return null;
	}

	

	/**
	 * On entering state.
	 * 
	 * @throws Exception the exception
	 */
	@Override
	public void onEnteringState() throws Exception {
		// Entry only registers notifications; the superclass entry logic is not called.
		registerNotifications();
	}

	/**
	 * Translate to generic event.
	 * 
	 * @param event the event
	 * @return the generic event
	 * @throws Exception the exception
	 */
	public GenericEvent translateToGenericEvent(VceConferenced event) throws Exception {
		// The other-party translation takes precedence when the event's DN points at the calling
		// agent or is empty.
		GenericEvent genericEvent = translateOtherPartyConferencedEvent(event);
		// fall back to a plain conferenced event without party information
		if (genericEvent == null) {
			genericEvent = new GenericEvent(event);
			genericEvent.setEventName("GeConferenced");
		}
		return genericEvent != null ? genericEvent : super.translateToGenericEvent(event);
	}

	/**
	 * On ge conferenced.
	 * 
	 * @param genericEvent the generic event
	 * @return the abstract voice state
	 * @throws Exception the exception
	 */
	public AbstractVoiceState onGeConferenced(GenericEvent genericEvent) throws Exception {
		return onConferenceEvent(genericEvent);
	}

	/**
	 * On ge other party conferenced.
	 * 
	 * @param genericEvent the generic event
	 * @return the abstract voice state
	 * @throws Exception the exception
	 */
	public AbstractVoiceState onGeOtherPartyConferenced(GenericEvent genericEvent) throws Exception {
		return onConferenceEvent(genericEvent);
	}

	/**
	 * On conference event.
	 * 
	 * @param genericEvent the generic event
	 * @return the abstract voice state
	 * @throws Exception the exception
	 */
	protected AbstractVoiceState onConferenceEvent(GenericEvent genericEvent) throws Exception {
		// The conferenced party is added as a customer in conference, using the event's DN and
		// call id. The calling agent is also marked in conference.
		getPartyManager().add(new CustomerParty(genericEvent.getDn(), genericEvent.getCallId(),
				"STATUS_INCONFERENCE"));
		getPartyManager().getCallingAgent().setStatus("STATUS_INCONFERENCE");
		Object attachedData = getPartyManager().getCallingAgent().getAttachedData();
		// The calling agent's attached data is passed on as transferred data for the new
		// conference.
		getOperationProxy().checkTransferredData(attachedData);
		printPartyManager();
		return null;
	}

	/**
	 * Translate other party conferenced event.
	 * 
	 * @param event the event
	 * @return the generic event
	 * @throws Exception the exception
	 */
	protected GenericEvent translateOtherPartyConferencedEvent(ICTIEvent event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		String customerDn = event.getDn();
		// An empty first DN, or one equal to the calling agent's DN, names the agent side, so the
		// second DN is taken as the customer's. Otherwise null is returned and GeConferenced is
		// used.
		if (customerDn == null || customerDn.length() == 0 || (getPartyManager().hasCallingAgent()
				&& customerDn.equalsIgnoreCase(getPartyManager().getCallingAgent().getDN()))) {
			customerDn = event.getSecondDn(); // fall back to the second dn
			// An empty second DN is only logged. The event is still emitted with that empty DN.
			if (customerDn == null || customerDn.length() == 0) {
				LogWrapper.debug("customer dn not found");
			}
			String customerCallId = event.getCallId();
			genericEvent.setDn(customerDn);
			genericEvent.setCallId(customerCallId);
			genericEvent.setEventName("GeOtherPartyConferenced");
			return genericEvent;
		} else {
			return null;
		}
	}

	/**
	 * Prints the party manager.
	 */
	protected void printPartyManager() {
		// The party manager is stringified only when level-3 debug logging is enabled.
		if (LogWrapper.isDebugEnabled(LogWrapper.CTI)) {
			LogWrapper.debug(LogWrapper.CTI,getPartyManager().toString());
		}
	}

}
