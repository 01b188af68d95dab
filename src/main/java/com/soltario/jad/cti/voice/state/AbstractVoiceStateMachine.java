package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.client.CTIClientEventInfo;
import com.soltario.jad.cti.client.CTIClientInfo;
import com.soltario.jad.cti.client.Messages;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VcePartyDeletedFromConference;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.interfaces.ICTIEvent;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.personalization.IPersonalization;
import com.soltario.jad.push.PushHelper;

import java.lang.reflect.InvocationTargetException;

/**
 * The base class for all the voice state machines.
 * 
 */
public abstract class AbstractVoiceStateMachine extends
		AbstractCTIStateMachine {

	/**
	 * UID for intrnal serialization
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Indicates whether the implcit state machine is valid for initialization
	 * or not.
	 * 
	 * @param currentSMInstance
	 *            The current instance of the state machine to by used
	 * @return Whether the implcit state machine is valid for initialization or
	 *         not
	 */
	static public Boolean isStatesValid(
			AbstractCTIStateMachine currentSMInstance) {
		return true;
	}

	/**
	 * Party manager for the state.
	 */
	protected PartyManager partyManager = new PartyManager();

	/**
	 * The current voice state of the agent.
	 */
	protected String currentAgentVoiceState = "logout";

	/**
	 * Default constructor.
	 */
	public AbstractVoiceStateMachine() {
		super();
		// Links the manager back to this machine. setPartyManager does not make this link, so
		// whoever passes in a replacement manager must link it.
		partyManager.setStateMachine(this);
	}

	@Override
	public void init() {
		super.init();
		// Runs after super.init(), so the busy reason is seeded from the voice information only
		// once base initialisation is done.
		partyManager.setCurrentBusyReasonCode(getVoiceInformation()
				.getDefaultOperationReason());
	}

	@Override
	protected CTIClientEventInfo buildEventToSendToClient(
			ICTIEvent origEvent) {
		CTIClientEventInfo eventInfo = super.buildEventToSendToClient(origEvent);
		// A null result from the base means nothing goes to the client. A null or empty error
		// message leaves the error field as the base built it.
		if (eventInfo != null) {
			if (origEvent.getErrorMessage() != null
					&& origEvent.getErrorMessage().length() > 0) {
				eventInfo.setErrorField(origEvent.getErrorMessage());
			}
		}
		return eventInfo;
	}
	
	@Override
	protected CTIClientInfo publishStateChange(AbstractCTIState oldState,
			AbstractCTIState newState, ICTIEvent event) {
		CTIClientInfo clientState = new CTIClientInfo(getPartyManager(),
				getAgentInformation(), getVoiceInformation(), event);
		// A null new state means there was no transition, so the client is told to keep its
		// current state.
		if (newState != null) {
			clientState.clientStateName = (currentState
					.getClientStateName());
		} else {
			clientState.clientStateName = (CTIClientConstants.ClientState.CURRENT);
		}
		sendClientInfo("UpdateCTIClient", clientState);

		return clientState;
	}

	public GenericEvent translateToGenericEvent(ICTIEvent event) throws Exception {
		return null;
	}

	@Override
	protected void afterStateChangePublished(AbstractCTIState origState,
			AbstractCTIState newState, CTIClientInfo publishedInfo) {
		// Order matters. The termination reason is read from the published info first, then error
		// messages may be cleared, and the busy-changed flag is reset last.
		setCallTerminationReason(publishedInfo);
		handleErrorMessage(origState, newState, publishedInfo);
		getPartyManager().clearBusyChanged();
	}

	
	/**
	 * Handles a CTI event (the base class provides some minimal base handling
	 * intended for builtin event handling).
	 * 
	 * @param wrapperEvent
	 *            The event to handle
	 * @return The next state to go to based on the event
	 * @throws Exception
	 *             Thrown if any erro occurred
	 * @throws InvocationTargetException 
	 */
	@Override
	protected AbstractCTIState handleCTIEvent(ICTIEvent wrapperEvent)
			throws Exception, InvocationTargetException {
		String name = wrapperEvent.getClass().getName();

		// Matching is by class name, so subclasses of these two events are not caught here.
		if (name.equalsIgnoreCase(VceDisconnected.class.getName())
				|| name.equalsIgnoreCase(VcePartyDeletedFromConference.class
						.getName())) {
			boolean result = getPartyManager().isCurrentyActiveCallId(
					wrapperEvent.getCallId());
			// Pushes only when the event belongs to the currently active call and the customer
			// side dropped. Base handling still runs afterwards in every case.
			if (result && isCustomerDisconnected(wrapperEvent)) {
				pushCustomerCallDropped(wrapperEvent);
			}
		}

		return super.handleCTIEvent(wrapperEvent);
	}

	protected void pushCustomerCallDropped(ICTIEvent event) {

		// A failed push is logged and swallowed so event handling continues.
		try {

			PushHelper.pushMessage(getSessionInformation().getSession(),
					"customerCallDropped", event.getCallId());
		} catch (Exception e) {
			LogWrapper.error("Failed to push customerCallDropped to a client",
					e);
		}
	}
	
	private boolean isCustomerDisconnected(ICTIEvent event){
		// The event must be customer related, and its DN must be the customer's or belong to
		// neither supervisor nor agent. For example, a customer-related event from a DN the
		// manager does not know counts as a customer drop.
		return getPartyManager().isCustomerRelated(event) &&(getPartyManager().isCustomerDn(event.getDn()) || (
				(!getPartyManager().isSuperDn(event.getDn()) && !getPartyManager().isAgentDn(event.getDn()))));
	}

	/**
	 * Return the string to identify the call not ready status.
	 * 
	 * @return Call notready status
	 */
	protected String getCallNotReadyStatus() {
		return ("notready");

	}


	public PartyManager getPartyManager() {
		return partyManager;
	}

	private void setCallTerminationReason(CTIClientInfo clientData) {
		// Only call-termination client states get a termination reason; other states return
		// without touching it.
		if (!isInCalTerminationState(clientData))
			return;

		if (clientData.errorMessage != null
				&& clientData.errorMessage.length() > 0) {
			// The error message is a localization key. It is resolved through the personalization
			// object stored in the session before being recorded against the call.
			IPersonalization personalization = (IPersonalization) getSessionInformation()
					.getSession().getAttribute(
							"__JAD_PERSONALIZATION_TAG__");
			String errValue = personalization
					.getApplicationLocalizationValue(clientData.errorMessage);
			getCtiBehaviorHandler().setCallTerminationReason(errValue,clientData.callId);
		} else
			getCtiBehaviorHandler().setCallTerminationReason(Messages.getString("call_ended_with_no_errors"), clientData.callId);
	}

	private boolean isInCalTerminationState(CTIClientInfo clientData) {
		// These seven client states count as call termination.
		if (clientData.clientStateName == CTIClientConstants.ClientState.DISPOSITION)
			return true;
		if (clientData.clientStateName == CTIClientConstants.ClientState.FINISHED)
			return true;
		if (clientData.clientStateName == CTIClientConstants.ClientState.INCONFERENCE_END)
			return true;
		if (clientData.clientStateName == CTIClientConstants.ClientState.INCONFERENCE_QUIT)
			return true;
		if (clientData.clientStateName == CTIClientConstants.ClientState.MANUAL_DISPOSITION)
			return true;
		if (clientData.clientStateName == CTIClientConstants.ClientState.MANUAL_DISPOSITION_WITH_NO_CTI_PROVIDER)
			return true;
		if (clientData.clientStateName == CTIClientConstants.ClientState.MANUAL_DISPOSITION_RESYNC)
			return true;

		return false;
	}

	@Override
	public String getStateMachineChannel() {
		return ("voice");
	}

	/**
	 * Get the current agent state.
	 * 
	 * @return The current agent state.
	 */
	@Override
	public String getCurrentAgentState() {
		return currentAgentVoiceState;
	}

	@Override
	public void setCurrentAgentState(String currentAgentState) {
		this.currentAgentVoiceState = currentAgentState;

	}

	/**
	 * Sets the party manager.
	 * 
	 * @param partyManager
	 *            The party manager for this state machine instance.
	 */
	public void setPartyManager(PartyManager partyManager) {
		this.partyManager = partyManager;
	}

	// Clears the party error message on a real client state change, unless
	// a manual state is involved or the published info carries an error.
	private void handleErrorMessage(AbstractCTIState origState,
			AbstractCTIState newState, CTIClientInfo publishedInfo) {
		if (newState == null)
			return;
		if (origState.getClientStateName().equalsIgnoreCase(
				newState.getClientStateName()))
			return;
		// Leaving NOT_INITIALIZED is start-up, not a real state change, so error messages are
		// kept.
		if (origState.getClientStateName().equalsIgnoreCase(
				CTIClientConstants.ClientState.NOT_INITIALIZED))
			return;

		if (isCTIManualState(origState) || isCTIManualState(newState))
			return;

		if (publishedInfo.errorMessage == null
				|| publishedInfo.errorMessage.isEmpty()) {
			getPartyManager().setErrorMessage("");
			getPartyManager().setErrorMessageParam("");
		}
	}
}
