/*
 * Represents the agent's idle state in the voice state machine, where the agent is ready to take
 * calls. Entering it clears internal parties and resets the party manager's busy flag. Agent-state
 * events move to Busy or DispositionNotAfterCall. Button handlers forward status, dial or error
 * requests through the operation proxy and return no next state. Raw switch events are first
 * turned into named GenericEvents by the translateToGenericEvent overloads, and several of those
 * names match the onGe handlers here. Inbound and outbound call events add a party and move to a
 * Ringing or Dialing state.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.event.generic.GenericEvent;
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
import com.soltario.jad.cti.voice.state.outboundConcurrent.ReadyToDial;
import com.soltario.jad.interfaces.ICTIEvent;

public class Ready extends AbstractConnectedState {

	static final long serialVersionUID = 82L;

	public Ready(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public void onEnteringState() throws Exception {
		super.onEnteringState();
		cleanInternalParties();
		// Resets the busy flag on every entry, whatever state led here.
		this.getPartyManager().setBusy(false);
	}

	@Override
	public AbstractVoiceState onGeAgentStateNotReady(GenericEvent event) {
		// Records the agent state string before switching to Busy.
		this.stateMachine.setCurrentAgentState("notready");
		return new Busy(getStateMachine());
	}

	@Override
	public AbstractVoiceState onGeAgentStateACW(GenericEvent event) {
		this.stateMachine.setCurrentAgentState("aftercallwork");
		return new DispositionNotAfterCall(getStateMachine());
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.READY;
	}

	/**
	 * Sets the local busy flag, then requests notready with the reason code the user picked; no
	 * next state is returned here, since onGeAgentStateNotReady is the handler that moves to Busy.
	 */
	public AbstractVoiceState onBusyClicked(GenericEvent event) throws Exception {
		this.setBusyFlag(true);
		this.getOperationProxy().setAgentStatus("notready",
				this.getVoiceInformation().getUserSelectedReasonCode());

		return null;
	}

	public AbstractVoiceState onReadyClicked(GenericEvent event) throws Exception {
		this.setBusyFlag(false);
		// Ready is requested with no reason code, unlike the notready and aftercallwork requests.
		this.getOperationProxy().setAgentStatus("ready", null);

		return null;
	}

	public AbstractVoiceState onAfterCallWorkClicked(GenericEvent event) throws Exception {
		this.getOperationProxy().setAgentStatus("aftercallwork",
				this.getVoiceInformation().getUserSelectedReasonCode());

		return null;
	}

	public AbstractVoiceState onDialClicked(GenericEvent event) throws Exception {
		// Only issues the dial request; the move to Dialing happens in onGeTpCallingCustomer or
		// onGeTpCallingSuper.
		this.getOperationProxy().dial(event.getDn(), event.getLocation());

		return null;
	}

	public AbstractVoiceState onMakeCallFailed(GenericEvent event) throws Exception {
		// Only records an error message key for the call info bar; no call or party is touched.
		this.getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.dailFailed");

		return null;
	}

	public AbstractVoiceState onGeInboundCallCustomer(GenericEvent event) throws Exception {

		// The customer party is added with STATUS_CALLING before the transferred-data check, so a
		// customer exists when the internal Ringing state is entered.
		getPartyManager().add(new CustomerParty(event.getDn(), event.getCallId(), "STATUS_CALLING"));
		this.getOperationProxy().checkTransferredData(event.getAttachedData());

		return new com.soltario.jad.cti.voice.state.internal.Ringing(getStateMachine());
	}

	public AbstractVoiceState onGeInboundCallInternalCall(GenericEvent event) throws Exception {

		// An internal call adds a calling agent party instead of a customer and skips the
		// transferred-data check.
		getPartyManager().add(new CallingAgentParty(event.getDn(), event.getCallId(), "STATUS_CALLING"));

		return new com.soltario.jad.cti.voice.state.internal.Ringing(getStateMachine());
	}

	public AbstractVoiceState onGeInternalConcurrentOn(GenericEvent event) throws Exception {
		// Switches to the outbound concurrent ReadyToDial state without touching any party.
		return new ReadyToDial(getStateMachine());
	}

	public AbstractVoiceState onGeTpCallingCustomer(GenericEvent event) throws Exception {

		// Outbound calls add their party with STATUS_RINGING, while inbound calls use
		// STATUS_CALLING.
		getPartyManager().add(new CustomerParty(event.getDn(), event.getCallId(), "STATUS_RINGING"));

		return new com.soltario.jad.cti.voice.state.outbound.Dialing(getStateMachine());
	}

	public AbstractVoiceState onGeTpCallingSuper(GenericEvent event) throws Exception {
		getPartyManager().add(new SuperParty(event.getDn(), event.getCallId(), "STATUS_RINGING"));

		return new com.soltario.jad.cti.voice.state.outbound.Dialing(getStateMachine());
	}

	public AbstractVoiceState onGeCustomerDestinationBusy(GenericEvent event) throws Exception {
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.customerBusy");
		// Sets the customer-busy message first, then disconnects using the call id and DN carried
		// by the event.
		this.getOperationProxy().disconnect(event.getCallId(), event.getDn());

		return null;
	}

	public AbstractVoiceState onGeTpDisconnectedCallingAgent(GenericEvent event) throws CTIException {
		// translateToGenericEvent(VceDisconnected) produces this event only when a calling agent
		// exists.
		getPartyManager().removeCallingAgent();
		return null;
	}

	public AbstractVoiceState onGeCustomerDestinationNotObtainable(GenericEvent event) throws Exception {
		getPartyManager()
				.setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.customerNotObtainable");
		// Same steps as the destination-busy case, but with the not-obtainable message key.
		this.getOperationProxy().disconnect(event.getCallId(), event.getDn());

		return null;
	}

	/*
	 * Events Translators
	 */

	public GenericEvent translateToGenericEvent(VceInboundCall event) throws Exception {
		// Try to translate as inbound call event
		GenericEvent genericEvent = translateInboundCallEvent(event);
		// A null result means a customer already exists, so the superclass translation is used
		// instead.
		if (genericEvent != null) {
			return genericEvent;
		} else {
			// Else, do the default logic
			return super.translateToGenericEvent(event);
		}
	}

	public GenericEvent translateToGenericEvent(VceInboundTransferredCall event) throws Exception {
		// Try to translate as inbound call event
		GenericEvent genericEvent = translateInboundCallEvent(event);
		if (genericEvent != null) {
			return genericEvent;
		} else {
			// Else, do the default logic
			return super.translateToGenericEvent(event);
		}
	}

	/**
	 * Returns null when a customer party already exists, and leaves the party manager untouched in
	 * that case. Otherwise it copies into the party manager the ANI, the DNIS, the event data as
	 * the agent's ACD DN, and the agent DN. It then names the event by whether the behavior
	 * handler classes the call as internal for the Inbound direction. These side effects happen
	 * during translation, before any handler runs.
	 */
	protected GenericEvent translateInboundCallEvent(ICTIEvent event) {
		GenericEvent genericEvent = new GenericEvent(event);

		// Do not process events when we have a customer
		if (!this.getPartyManager().hasCustomer()) {
			this.getPartyManager().setANI(event.getAni());
			this.getPartyManager().setDNIS(event.getDnis());
			this.getPartyManager().getAgent().setAcdDn(event.getData());
			this.getPartyManager().getAgent().setDn(event.getAgentDn());
			boolean isInternalCall = this.getCtiBehaviorHandler().isInternalCall(event.getAni(), event.getDnis(),
					event.getCallType(), "Inbound");
			if (isInternalCall) {
				genericEvent.setEventName("GeInboundCallInternalCall");
			} else {
				genericEvent.setEventName("GeInboundCallCustomer");
			}
		} else {
			genericEvent = null;
		}

		return genericEvent;
	}

	public GenericEvent translateToGenericEvent(VceInternalConcurrentOn event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		// Always named GeInternalConcurrentOn, with no party checks.
		genericEvent.setEventName("GeInternalConcurrentOn");
		return genericEvent;
	}

	public GenericEvent translateToGenericEvent(VceDialing event) throws Exception {
		// Try to translate as outbound call event
		GenericEvent genericEvent = translateOutboundCallEvent(event);
		// translateOutboundCallEvent is inherited; when it returns null, the superclass
		// translation is used instead. VceRinging and VceDestinationSeized follow the same steps.
		if (genericEvent != null) {
			return genericEvent;
		} else {
			// Else, do the default logic
			return super.translateToGenericEvent(event);
		}
	}

	public GenericEvent translateToGenericEvent(VceRinging event) throws Exception {
		// Try to translate as outbound call event
		GenericEvent genericEvent = translateOutboundCallEvent(event);
		if (genericEvent != null) {
			return genericEvent;
		} else {
			// Else, do the default logic
			return super.translateToGenericEvent(event);
		}
	}

	public GenericEvent translateToGenericEvent(VceDestinationSeized event) throws Exception {
		// Try to translate as outbound call event
		GenericEvent genericEvent = translateOutboundCallEvent(event);
		if (genericEvent != null) {
			return genericEvent;
		} else {
			// Else, do the default logic
			return super.translateToGenericEvent(event);
		}
	}

	public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);

		// A disconnect when no calling agent exists becomes GeNoOperation.
		if (getPartyManager().hasCallingAgent()) {
			genericEvent.setEventName("GeTpDisconnectedCallingAgent");
		} else {
			genericEvent.setEventName("GeNoOperation");
		}

		return genericEvent;
	}

	public GenericEvent translateToGenericEvent(VceDestinationBusy event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		// Every destination-busy event is named as the customer's, with no party check.
		genericEvent.setEventName("GeCustomerDestinationBusy");
		return genericEvent;
	}
}
