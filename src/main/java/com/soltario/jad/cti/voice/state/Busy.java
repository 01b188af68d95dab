package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.IVoiceEvent;
import com.soltario.jad.cti.events.voice.cti.VceDestinationBusy;
import com.soltario.jad.cti.events.voice.cti.VceDestinationSeized;
import com.soltario.jad.cti.events.voice.cti.VceDialing;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VceInboundCall;
import com.soltario.jad.cti.events.voice.cti.VceInboundTransferredCall;
import com.soltario.jad.cti.events.voice.cti.VceRinging;
import com.soltario.jad.cti.events.voice.cti.internal.VceInternalConcurrentOn;
import com.soltario.jad.cti.party.CallingAgentParty;
import com.soltario.jad.cti.party.CustomerParty;
import com.soltario.jad.cti.party.SuperParty;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.outbound.ReadyToDial;
import com.soltario.jad.logging.LogWrapper;

/**
 * The agent's Busy (not ready) state.
 * 
 */
public class Busy extends AbstractConnectedState {

	/**
	 * UID for internal serialization
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 * 
	 * @param stateMachine
	 *            The containing state machine
	 */
	public Busy(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public void onEnteringState() throws Exception {
		super.onEnteringState();
		// Internal parties are dropped on entry, before the busy flag is set.
		cleanInternalParties();
		getPartyManager().setBusy(true);
	}

	@Override
	public AbstractVoiceState onGeAgentStateReady(GenericEvent genericEvent) {
		stateMachine.setCurrentAgentState("ready");
		return new Ready(getStateMachine());
	}

	/***
	 * handle Internal ACW
	 * 
	 * @param genericEvent
	 * @return The new state
	 */
	@Override
	public AbstractVoiceState onGeAgentStateACW(GenericEvent genericEvent) {
		stateMachine.setCurrentAgentState("aftercallwork");
		return new DispositionNotAfterCall(getStateMachine());
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.NOTREADY;
	}

	/**
	 * Handles a ready click of the user.
	 * 
	 * @param genericEvent
	 *            The GE that triggererd the call
	 * @return The next state to transition to
	 * @throws Exception
	 *             Thrown if the agent status cannot be set
	 */
	public AbstractVoiceState onReadyClicked(GenericEvent genericEvent)
			throws Exception {
		// The local busy flag is cleared before the switch is asked to change status.
		setBusyFlag(false);

		getOperationProxy().setAgentStatus(
				"ready", null);

		// When the switch does not report agent events, no confirmation will arrive, so the
		// machine moves to PreReady. Otherwise it returns null and waits for the switch's ready
		// event.
		boolean areAgentStatusEventsDelayed = !getVoiceInformation()
				.isSwitchReportingAgentEvents();
		if (areAgentStatusEventsDelayed) {
			return new PreReady(getStateMachine());
		}
		return null;
	}

	/**
	 * Handles a busy click of the user.
	 * 
	 * @param genericEvent
	 *            The GE that triggererd the call
	 * @return The next state to transition to
	 * @throws Exception
	 *             Thrown if the agent status cannot be set
	 */

	public AbstractVoiceState onBusyClicked(GenericEvent genericEvent)
			throws Exception {
		setBusyFlag(true);

		// Not ready is requested with the reason code the user selected.
		getOperationProxy().setAgentStatus(
				"notready", getVoiceInformation().getUserSelectedReasonCode());

		return null;
	}

	/**
	 * Handles a call to the make call service.
	 * 
	 * @param genericEvent
	 *            The GE that triggererd the call
	 * @return The next state to transition to
	 * @throws Exception
	 *             Thrown if the dial fails
	 */
	public AbstractVoiceState onDialClicked(GenericEvent genericEvent)
			throws Exception {

		getOperationProxy().dial(genericEvent.getDn(), genericEvent.getLocation());

		return null;
	}

	/**
	 * Handles a failed make call result.
	 * 
	 * @param genericEvent
	 *            The GE that triggererd the call
	 * @return The next state to transition to
	 * @throws Exception
	 *             Thrown if the error message cannot be set
	 */
	public AbstractVoiceState onMakeCallFailed(GenericEvent genericEvent)
			throws Exception {

		// The error is stored as a localization key, not display text. The state does not change.
		getPartyManager()
				.setErrorMessage(
						"application.javascript.ctiCallInfoBar.label.errorMessage.dailFailed");
		return null;
	}

	public AbstractVoiceState onGeInboundCallInternalCall(
			GenericEvent genericEvent) throws CTIException {
		// Fully qualified because the internal package has its own Ringing state.
		return new com.soltario.jad.cti.voice.state.internal.Ringing(
				getStateMachine());
	}

	public AbstractVoiceState onGeInternalConcurrentOn(
			GenericEvent genericEvent) throws Exception {
		return new ReadyToDial(getStateMachine());
	}

	public AbstractVoiceState onGeTpCallingCustomer(GenericEvent genericEvent)
			throws Exception {
		// The dialled customer is registered as ringing before moving to Dialing. The super
		// variant below does the same.
		getPartyManager().add(
				new CustomerParty(genericEvent.getDn(), genericEvent
						.getCallId(), "STATUS_RINGING"));
		return new Dialing(getStateMachine());
	}

	public AbstractVoiceState onGeTpCallingSuper(GenericEvent genericEvent)
			throws Exception {
		getPartyManager().add(
				new SuperParty(genericEvent.getDn(), genericEvent.getCallId(),
						"STATUS_RINGING"));
		return new Dialing(getStateMachine());
	}

	public AbstractVoiceState onGeCustomerDestinationBusy(
			GenericEvent genericEvent) throws Exception {
		
		// The error is recorded, then the busy leg is disconnected. The agent stays in Busy.
		getPartyManager()
				.setErrorMessage(
						"application.javascript.ctiCallInfoBar.label.errorMessage.customerBusy");

		getOperationProxy().disconnect(
				genericEvent.getCallId(), genericEvent.getDn());
		return null;
	}

	// Event Translators //

	public GenericEvent translateToGenericEvent(VceInboundCall event)
			throws Exception {
		GenericEvent genericEvent = translateInboundCallEvent(event);
		return genericEvent != null ? genericEvent : super
				.translateToGenericEvent(event);
	}

	private GenericEvent translateInboundCallEvent(IVoiceEvent event)
			throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);

		// Only one calling agent is allowed. A second inbound call while one exists is logged and
		// handed to the superclass translation.
		if (!getPartyManager().hasCallingAgent()) {
			getPartyManager().add(
					new CallingAgentParty(genericEvent.getDn(), genericEvent
							.getCallId(), "STATUS_CALLING"));
			getPartyManager().setANI(event.getAni());
			getPartyManager().setDNIS(event.getDnis());
			// The event data carries the ACD DN for the agent party.
			getPartyManager().getAgent().setAcdDn(event.getData());
			genericEvent.setEventName("GeInboundCallInternalCall");
			return genericEvent;
		} else {
			LogWrapper.error("CTI11029");
			return null;
		}
	}

	public GenericEvent translateToGenericEvent(VceInboundTransferredCall event)
			throws Exception {
		GenericEvent genericEvent = translateInboundCallEvent(event);
		return genericEvent != null ? genericEvent : super
				.translateToGenericEvent(event);
	}

	/**
	 * Maps straight to the concurrent-on event with no party changes.
	 */
	public GenericEvent translateToGenericEvent(VceInternalConcurrentOn event)
			throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeInternalConcurrentOn");
		return genericEvent;
	}

	public GenericEvent translateToGenericEvent(VceDialing event)
			throws Exception {
		GenericEvent genericEvent = translateOutboundCallEvent(event);
		return genericEvent != null ? genericEvent : super
				.translateToGenericEvent(event);
	}

	public GenericEvent translateToGenericEvent(VceRinging event)
			throws Exception {
		GenericEvent genericEvent = translateOutboundCallEvent(event);
		return genericEvent != null ? genericEvent : super
				.translateToGenericEvent(event);
	}

	public GenericEvent translateToGenericEvent(VceDestinationSeized event)
			throws Exception {
		GenericEvent genericEvent = translateOutboundCallEvent(event);
		return genericEvent != null ? genericEvent : super
				.translateToGenericEvent(event);
	}

	public GenericEvent translateToGenericEvent(VceDisconnected event)
			throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		// A disconnect while Busy is ignored.
		genericEvent.setEventName("GeNoOperation");
		return genericEvent;
	}

	public GenericEvent translateToGenericEvent(VceDestinationBusy event)
			throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeCustomerDestinationBusy");
		return genericEvent;
	}

}
