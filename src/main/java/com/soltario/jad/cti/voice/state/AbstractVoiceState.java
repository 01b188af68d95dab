/*
 * Translates switch-specific voice events into GenericEvent objects named like
 * "GeAgentStateReady", and supplies default handlers named after those events, each returning a
 * state or null. Translators and handlers share state held by the owning state machine: the party
 * manager, agent and voice information, and the current agent state string. They reach the switch
 * through the voice operation proxy. Resync rebuilds the customer party and instantiates the next
 * state class by mode name through reflection. Timeouts, logout and telephony loss fall back to
 * the manual-mode state.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.agent.IVoiceOperationProxy;
import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.event.generic.Constants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceAgentSkillSetUpdated;
import com.soltario.jad.cti.events.voice.cti.VceCallInitiated;
import com.soltario.jad.cti.events.voice.cti.VceDeviceStatus;
import com.soltario.jad.cti.events.voice.cti.VceManualMode;
import com.soltario.jad.cti.events.voice.cti.VceOffHook;
import com.soltario.jad.cti.events.voice.cti.VceResyncStatusUpdated;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentACW;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentLoggedOff;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentLoggedOn;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentNotReady;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentOutOfService;
import com.soltario.jad.cti.events.voice.cti.agent.VceAgentReady;
import com.soltario.jad.cti.events.voice.cti.internal.VceClientSideLoaded;
import com.soltario.jad.cti.events.voice.cti.internal.VceIgnoreIncomingCall;
import com.soltario.jad.cti.events.voice.cti.internal.VceNoOperation;
import com.soltario.jad.cti.events.voice.cti.internal.VceStateMachineContinue;
import com.soltario.jad.cti.events.voice.cti.service.VceServiceTelephonyDown;
import com.soltario.jad.cti.events.voice.cti.service.VceServiceTelephonyUp;
import com.soltario.jad.cti.events.voice.user.IVoiceUserEvent;
import com.soltario.jad.cti.party.CustomerParty;
import com.soltario.jad.cti.party.PartyConstants;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.interfaces.ICTIEvent;
import com.soltario.jad.logging.LogWrapper;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.net.URLDecoder;

import org.springframework.util.StringUtils;

/**
 * <code>AbstractVoiceState</code> Super class for all voice server states. It
 * implements a translate from supported events to adapter supported ones i.e.
 * GenericEvent. In addition it supplies onXXX callbacks for specific
 * events.
 **/
public abstract class AbstractVoiceState extends AbstractCTIState implements
		PartyConstants, Constants {

	private static final long serialVersionUID = 1L;

	public AbstractVoiceState(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	/**
	 * Narrows the inherited proxy to the voice interface; the cast throws ClassCastException if
	 * the state machine holds a proxy of another type.
	 */
	protected IVoiceOperationProxy getOperationProxy() {
		return (IVoiceOperationProxy) super.getOperationProxy();
	}

	/**
	 * The owning machine must be an AbstractVoiceStateMachine; parties live there, so every state
	 * instance created for that machine sees the same parties.
	 */
	public PartyManager getPartyManager() {
		return ((AbstractVoiceStateMachine) getStateMachine())
				.getPartyManager();
	}

	/**
	 * Reached by every event translated to "GeNoOperation" (off-hook, device status, call
	 * initiated among them); returns null rather than a state.
	 */
	public AbstractVoiceState onGeNoOperation(GenericEvent genericEvent) {
		return null;
	}

	/**
	 * Returns the same instance rather than a new state object.
	 */
	public AbstractVoiceState onGeClientSideLoaded(GenericEvent genericEvent) {
		return this;
	}

	/**
	 * The agent state is recorded before deciding, so it is updated even when
	 * handleAccordingToSettings throws.
	 */
	public AbstractVoiceState onGeAgentStateTalking(GenericEvent event)
			throws Exception {
		stateMachine.setCurrentAgentState("talking");

		return handleAccordingToSettings(event);
	}

	/**
	 * Shared tail of the agent-state handlers. When the switch is configured as sending repeated
	 * agent status events, the event is tolerated and null is returned. Otherwise an agent-state
	 * event reaching a state that does not override its handler raises an exception naming the
	 * event.
	 */
	public AbstractVoiceState handleAccordingToSettings(GenericEvent event)
			throws Exception {
		boolean ignoreEvents = getVoiceInformation()
				.isSwitchSendingRepeatedAgentStatusEvents();

		if (ignoreEvents) {
			return null;
		} else {
			throw new Exception("Received an unexpected event: "
					+ event.getEventName());
		}
	}

	@Override
	public String getAttachedData(String operation) {
		// Delegates to the behaviour handler, passing this state and the shared party manager so
		// the attached data can depend on both.
		return getStateMachine().getCtiBehaviorHandler().returnDataToAttach(
				operation, this, getPartyManager());
	}

	public AbstractVoiceState onGeAgentStateNotReady(GenericEvent event)
			throws Exception {
		stateMachine.setCurrentAgentState("notready");

		return handleAccordingToSettings(event);
	}

	public AbstractVoiceState onGeAgentStateACW(GenericEvent event)
			throws Exception {
		stateMachine.setCurrentAgentState("aftercallwork");

		return handleAccordingToSettings(event);
	}

	public AbstractVoiceState onGeAgentStateReady(GenericEvent event)
			throws Exception {
		stateMachine.setCurrentAgentState("ready");

		return handleAccordingToSettings(event);
	}

	public AbstractVoiceState onGeAgentStateLogout(GenericEvent genericEvent)
			throws Exception {
		// Logout clears the stored busy reason code, records "logout" and switches the proxy to
		// semi-manual before handing back the manual-mode state.
		getPartyManager().resetBusyReasonCode();
		stateMachine.setCurrentAgentState("logout");
		getOperationProxy().moveToSemiManualStateMachine();

		return (AbstractVoiceState) getManualModeState();
	}

	public GenericEvent translateToGenericEvent(VceAgentReady event)
			throws Exception {
		// Each agent-state translator copies the agent DN onto the generic event. It also lets
		// setAgentDnIfNeeded fill in the agent's own DN when that is still unknown.
		GenericEvent genericEvent = new GenericEvent(event);

		genericEvent.setDn(event.getAgentDn());

		setAgentDnIfNeeded(event);

		genericEvent.setEventName("GeAgentStateReady");

		return genericEvent;
	}

	public GenericEvent translateToGenericEvent(VceAgentNotReady event)
			throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);

		genericEvent.setDn(event.getAgentDn());

		setAgentDnIfNeeded(event);

		genericEvent.setEventName("GeAgentStateNotReady");

		// The reason code from the not-ready event is kept in the party manager; logout resets it.
		getPartyManager().setCurrentBusyReasonCode(
				event.getReasonCode());

		return genericEvent;
	}

	public GenericEvent translateToGenericEvent(VceAgentACW event)
			throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);

		genericEvent.setDn(event.getAgentDn());

		setAgentDnIfNeeded(event);

		genericEvent.setEventName("GeAgentStateACW");

		return genericEvent;
	}

	public GenericEvent translateToGenericEvent(VceAgentOutOfService event)
			throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);

		genericEvent.setDn(event.getAgentDn());

		setAgentDnIfNeeded(event);

		genericEvent.setEventName("GeAgentStateOutOfService");

		return genericEvent;
	}

	public GenericEvent translateToGenericEvent(VceAgentLoggedOn event)
			throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);

		genericEvent.setDn(event.getAgentDn());

		genericEvent.setEventName("GeAgentStateLogin");

		setAgentDnIfNeeded(event);

		return genericEvent;
	}

	public AbstractVoiceState onGeCTIManualMode(GenericEvent genericEvent)
			throws CTIException {
		// getManualModeState may yield null; the name is looked up only for the log line, and null
		// is returned as is.
		AbstractVoiceState manualState = (AbstractVoiceState) getManualModeState();
		String manualStateName = null;
		if (manualState != null)
			manualStateName = manualState.getStateName();
		LogWrapper.get(LogWrapper.CTI, this).debug(
				"about to switch to manual mode; current state is: "
						+ this.getStateName() + "; manual state is: "
						+ manualStateName);
		return manualState;
	}

	public AbstractVoiceState onGeResyncStatus(GenericEvent genericEvent)
			throws Exception {
		String changeMode = genericEvent.getChangeMode();

		// when outbound is allowed, a busy agent resyncs to ready-to-start
		if ((getCtiBehaviorHandler().isOutboundAllowed())
				&& (changeMode.equalsIgnoreCase("Busy"))) {
			changeMode = "ReadyToStart";
		}

		// a call found on resync outside the manual in-call state starts as
		// the first in-call state
		else if ((changeMode.equalsIgnoreCase("InCall"))
				&& (!(((AbstractVoiceStateMachine) stateMachine)
						.getCurrentState() instanceof ManualInCall))) {
			changeMode = "FirstInCall";
		}

		// The behaviour handler receives the adjusted mode, so with outbound allowed it sees
		// "ReadyToStart" instead of "Busy".
		getCtiBehaviorHandler().onResyncStatus(changeMode);

		// For call-bearing modes a customer party is added from the event's DN and call id, and
		// then attached data is merged. "InCall" can only reach the start-business-call check when
		// the current state is ManualInCall, because otherwise it was rewritten above.
		// "FirstInCall" is excluded. So only "InHold" or "Ringing" outside ManualInCall start a
		// business call with the stored DNIS.
		if (changeMode.equalsIgnoreCase("InCall")
				|| changeMode.equalsIgnoreCase("FirstInCall")
				|| changeMode.equalsIgnoreCase("InHold")
				|| changeMode.equalsIgnoreCase("Ringing")) {
			getPartyManager().add(
					new CustomerParty(genericEvent.getDn(), genericEvent
							.getCallId(), "STATUS_INCALL"));
			updateAttachedData(genericEvent);
			if (!(((AbstractVoiceStateMachine) stateMachine).getCurrentState() instanceof ManualInCall)
					&& !changeMode.equals("FirstInCall")) {
				String dnis = getPartyManager().getDNIS();
				getCtiBehaviorHandler().startBusinessCall(dnis);
			}
		} else {
			// Modes other than call modes and "Disposition" drop any customer and end the business
			// call. The second endBusinessCall and endDisposition run whether or not a customer
			// existed.
			if (!changeMode.equalsIgnoreCase("Disposition")) {
				if (getPartyManager().hasCustomer()) {
					getPartyManager().removeCustomer();
					stateMachine.getCtiBehaviorHandler().endBusinessCall();
				}
				getCtiBehaviorHandler().endBusinessCall();

				getCtiBehaviorHandler().endDisposition();
			}
		}

		// Creating dynamic class and new instance of it.
		@SuppressWarnings("unchecked")
		final Class<?> stateClass = getStateMachine().getStateClass(changeMode);
		final Constructor<?> stateCon = stateClass
				.getConstructor(AbstractCTIStateMachine.class);
		final AbstractCTIState newState = (AbstractCTIState) stateCon
				.newInstance(getStateMachine());
		final AbstractVoiceState toReturn = (AbstractVoiceState) newState;
		if (toReturn == null)
			LogWrapper.get(LogWrapper.CTI, this).error(
					"The given state to resync to was not found: "
							+ genericEvent.getChangeMode());
		return toReturn;
	}

	/**
	 * Merges attached data only when the event carries some and the customer's call id matches the
	 * event's call id ignoring case, e.g. "ab12" against "AB12".
	 */
	private void updateAttachedData(GenericEvent genericEvent) {
		// update customers attached data if exists
		Object attachedData = genericEvent.getAttachedData();
		if (!isAttachDataEmpty(attachedData)) {
			CustomerParty customer = getPartyManager().getCustomer();
			if (customer.getCallId() != null
					&& customer.getCallId().equalsIgnoreCase(
							genericEvent.getCallId())) {
				customer.setAttachedData(genericEvent.getAttachedData());
				LogWrapper.debug(LogWrapper.CTI, "update customer's attachedData");
			}
		}
	}

	protected boolean getBusyFlag() {
		return getPartyManager().getBusy();
	}

	protected void setBusyFlag(boolean value) {
		getPartyManager().setBusy(value);
	}

	/**
	 * Each call builds a fresh IgnoreCall state bound to the same machine.
	 */
	public AbstractVoiceState onGeIgnoreIncomingCall(GenericEvent genericEvent) {
		return new IgnoreCall(getStateMachine());
	}

	public GenericEvent translateToGenericEvent(VceIgnoreIncomingCall event)
			throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);

		genericEvent.setEventName("GeIgnoreIncomingCall");

		return genericEvent;
	}

	/**
	 * No event name is set here, so the name is whatever GenericEvent derives from the user event
	 * itself.
	 */
	public GenericEvent translateToGenericEvent(IVoiceUserEvent event)
			throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);

		return genericEvent;
	}

	public GenericEvent translateToGenericEvent(VceClientSideLoaded event)
			throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);

		genericEvent.setEventName("GeClientSideLoaded");

		return genericEvent;
	}

	public GenericEvent translateToGenericEvent(VceManualMode event)
			throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);

		genericEvent.setEventName("GeCTIManualMode");

		return genericEvent;
	}

	public GenericEvent translateToGenericEvent(VceNoOperation event)
			throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);

		genericEvent.setEventName("GeNoOperation");

		return genericEvent;
	}

	/**
	 * Off-hook is deliberately turned into a no-op event, like device status and call initiated
	 * below.
	 */
	public GenericEvent translateToGenericEvent(VceOffHook event)
			throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);

		genericEvent.setEventName("GeNoOperation");

		return genericEvent;
	}

	/**
	 * ANI and DNIS are stored here, before onGeResyncStatus runs, because that handler reads the
	 * DNIS when starting a business call. The raw mode is tested, so "FirstInCall" never appears
	 * at this point.
	 */
	public GenericEvent translateToGenericEvent(VceResyncStatusUpdated event)
			throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);

		genericEvent.setEventName("GeResyncStatus");

		// Get ANI & DNIS
		if (event.getAgentMode().equalsIgnoreCase("InCall")
				|| event.getAgentMode().equalsIgnoreCase("InHold")
				|| event.getAgentMode().equalsIgnoreCase("Ringing")) {
			getPartyManager().setANI(event.getAni());
			getPartyManager().setDNIS(event.getDnis());
		}

		return genericEvent;
	}

	public GenericEvent translateToGenericEvent(VceServiceTelephonyUp event)
			throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);

		genericEvent.setEventName("GeCTIServiceTelephonyConnectionUp");

		return genericEvent;
	}

	public GenericEvent translateToGenericEvent(VceServiceTelephonyDown event)
			throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);

		genericEvent.setEventName("GeCTIServiceTelephonyConnectionDown");

		return genericEvent;
	}

	public GenericEvent translateToGenericEvent(VceAgentSkillSetUpdated event)
			throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);

		genericEvent.setEventName("GeAgentSkillSetUpdate");

		return genericEvent;
	}

	public GenericEvent translateToGenericEvent(VceDeviceStatus event)
			throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);

		genericEvent.setEventName("GeNoOperation");

		return genericEvent;
	}

	/**
	 * Catch-all overload; Java picks overloads by static type at compile time, so a caller holding
	 * only an ICTIEvent reference always lands here and gets null.
	 */
	public GenericEvent translateToGenericEvent(ICTIEvent event)
			throws Exception {
		return null;
	}

	/**
	 * Default returns null; subclasses supply real processing.
	 */
	public AbstractVoiceState processEvent(GenericEvent event) throws Exception {
		return null;
	}

	@Override
	public void onEnteringState() throws Exception {
		// The parent's entering logic runs first, then the shared party state is logged for
		// tracing.
		super.onEnteringState();
		LogWrapper.get(LogWrapper.CTI, this).debug(getPartyManager().toString());
	}

	public AbstractVoiceState onResyncClicked(GenericEvent genericEvent)
			throws Exception {
		// Requests a status query from the switch and returns null without waiting for a reply.
		getOperationProxy().queryStatus();
		return null;
	}

	public AbstractVoiceState onGeCTIServiceTelephonyConnectionUp(
			GenericEvent genericEvent) throws CTIException {
		getStateMachine().setCtiServiceTelephonyUp(true);
		return this;
	}

	public AbstractVoiceState onGeCTIServiceTelephonyConnectionDown(
			GenericEvent genericEvent) throws Exception {
		// Clears the telephony flag first, so the manual-mode handling that follows already sees
		// the service as down.
		getStateMachine().setCtiServiceTelephonyUp(false);
		return onGeCTIManualMode(genericEvent);
	}

	public AbstractVoiceState onCtiTimedOut(GenericEvent event)
			throws Exception {

		LogWrapper
				.get(3, this)
				.debug("In AbstractAgentState.ctiTimedOut() implementation. calling query status, calling user's suitable handler"
						+ " and then changing to manual state.");
		// If queryStatus throws, the user's timeout handler is skipped. Any failure is logged and
		// swallowed, so the manual-mode state is returned in every case.
		try {
			getOperationProxy().queryStatus();

			getCtiBehaviorHandler().onCTIOperationTimeoutHandler(
					event.getData(), event.getErrMessage());
		} catch (Exception ex) {
			LogWrapper
					.get(3)
					.error("Exception in AbstractAgentState.ctiTimedOut() : queryStatus failed!",
							ex);
		}
		return (AbstractVoiceState) getManualModeState();
	}

	public AbstractVoiceState onGeAgentSkillSetUpdate(GenericEvent genericEvent)
			throws Exception {
		LogWrapper.get(LogWrapper.CTI, this).debug(
				"received get skills event");
		// The skill data arrives URL-encoded and is decoded as UTF-8, e.g. "a%20b+c" becomes "a b
		// c". Java always supports UTF-8; if decoding failed, the skill set would be set to null.
		String decodedSkillEvent = null;
		try {
			decodedSkillEvent = URLDecoder.decode(genericEvent.getData(),
					"UTF-8");
		} catch (UnsupportedEncodingException e) {
			LogWrapper.error(
					"Failure in AbstractVoiceState.onGeAgentSkillSetUpdate() "
							+ e.getMessage(), e);
		}
		getAgentInformation().setSkillSet(decodedSkillEvent);
		return null;
	}

	public GenericEvent translateToGenericEvent(VceAgentLoggedOff event)
			throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);

		genericEvent.setEventName("GeAgentStateLogout");

		return genericEvent;
	}

	public GenericEvent translateToGenericEvent(VceCallInitiated event)
			throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeNoOperation");
		return genericEvent;
	}

	public AbstractCTIState onGeOperationTimeout(GenericEvent event)
			throws Exception {
		// A failed status query is only logged; the parent's timeout handling still decides the
		// returned state.
		try {
			LogWrapper
					.get(3, this)
					.debug("In AbstractCTIState.onGeOperationTimeout() implementation. Trying to resynch.");
			getOperationProxy().queryStatus();
		} catch (Exception ex) {
			LogWrapper.get(LogWrapper.CTI).error(
					"queryStatus failed!", ex);
		}
		return super.onGeOperationTimeout(event);
	}

	/**
	 * This is were we are doing the required logic on call or disposition end
	 * 
	 * @throws Exception
	 */
	protected void dispositionOrCallEndedEnteringLogic() throws Exception {
		if (!getBusyFlag()) {
			if ("ready".equalsIgnoreCase(stateMachine.getCurrentAgentState())) {
				final VceStateMachineContinue fakeEvent = createFakeEventWithData("ready");
				getStateMachine().processEvent(fakeEvent);
			} else {
				// The reason code is null when requesting ready.
				getOperationProxy().setAgentStatus("ready", null);
				if(!getVoiceInformation().isSwitchReportingAgentEvents()){ // if we do not receive agent events from CTI
					// send the preReady continuation ourselves, since no agent event will follow
					final VceStateMachineContinue fakeEvent = createFakeEventWithData("preReady");
					getStateMachine().processEvent(fakeEvent);
				}
			}
		} else {
			if ("notready".equalsIgnoreCase(stateMachine
					.getCurrentAgentState())) {
				final VceStateMachineContinue fakeEvent = createFakeEventWithData("notready");
				getStateMachine().processEvent(fakeEvent);
			} else {
				getOperationProxy().setAgentStatus(
						"notready",
						getVoiceInformation()
								.getUserSelectedReasonCode());
			}
		}
		// Leftover customer, supervisor or calling-agent parties are only reported here, not
		// removed.
		if (getPartyManager().getCustomer() != null
				|| getPartyManager().getSupervisor() != null
				|| getPartyManager().getCallingAgent() != null)
			LogWrapper.error(
					"DispositionEnded: PartyManager still has parties "
							+ getPartyManager().toString());

	}

	/**
	 * Only the data field is set; the state machine tells the continuation kind ("ready",
	 * "preReady", "notready") from that string.
	 */
	protected VceStateMachineContinue createFakeEventWithData(String data) {
		VceStateMachineContinue fakeEvent = new VceStateMachineContinue();
		fakeEvent.setData(data);
		return fakeEvent;
	}

	/**
	 * Fills the agent DN only while it is blank and the event carries a non-blank one. The first
	 * such DN wins, and later events never overwrite it. The same value is mirrored as the agent's
	 * extension.
	 */
	protected void setAgentDnIfNeeded(ICTIEvent event) {
		if (!StringUtils.hasText(getPartyManager().getAgent().getDN())
				&& StringUtils.hasText(event.getAgentDn())) {
			getPartyManager().getAgent().setDn(event.getAgentDn());
			getAgentInformation().setExtension(event.getAgentDn());
		}
	}

	/**
	 * Builds the same no-op event as noOperationEvent below.
	 */
	protected GenericEvent getGenericNoOperationEvent(ICTIEvent event) {
		GenericEvent genericEvent = new GenericEvent(event);

		genericEvent.setEventName("GeNoOperation");

		return genericEvent;
	}

	/**
	 * Default keeps the current state instance.
	 */
	public AbstractVoiceState onSetAgentStatusFailed(GenericEvent event) throws Exception {
		//Do nothing.  Subclasses may override on specific cases.
		return this;
	}

	/**
	 * Only internal parties are removed; the customer party is left untouched.
	 */
	protected void cleanInternalParties() throws Exception {
		// removing parties from the party manager
		if (getPartyManager().hasCallingAgent())
			getPartyManager().removeCallingAgent();

		if (getPartyManager().hasSupervisor())
			getPartyManager().removeSuper();
	}

	/**
	 * Create a new GenericEvent which represent no operation.
	 * @param event The event from which the GenericEvent will be generated.
	 * @return The new GenericEvent.
	 */
	protected GenericEvent noOperationEvent(final ICTIEvent event) {
		final GenericEvent genericEvent = new GenericEvent(event);

		genericEvent.setEventName("GeNoOperation");

		return genericEvent;
	}

}
