/*
 * State in the outbound-concurrent flow where the agent can still dial while an internal call from
 * another agent is ringing. On entry it reports the ringing call to the behavior handler using the
 * calling agent's DN. Answered or talking events are renamed GeTpAnsweredCallingAgent, and
 * disconnect events are renamed GeTpDisconnected. The handlers for those names update the party
 * manager and return the next state. An answered call leads to ReadyToDialWithInternalCall, and a
 * missed call leads back to ReadyToDial.
 */
package com.soltario.jad.cti.voice.state.outboundConcurrent;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceAnswered;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.party.CallingAgentParty;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.interfaces.ICTIEvent;

public class ReadyToDialWithRingingInternalCall extends ReadyToDial {

	private static final long serialVersionUID = 1L;

	public ReadyToDialWithRingingInternalCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	/**
	 * Runs the base entry work first, then notifies the handler; the calling agent must already be
	 * in the party manager, because getCallingAgent's result is dereferenced here.
	 */
	@Override
	public void onEnteringState() throws Exception {
		super.onEnteringState();
		getCtiBehaviorHandler().incomingInternalCall(getPartyManager().getCallingAgent().getDN());
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.INWORK_MEDIA_NODIAL;
	}

	/**
	 * A disconnect while ringing is a missed call: the calling agent is dropped and a missed-call
	 * message key is stored with the event's DN as its parameter.
	 */
	public AbstractVoiceState onGeTpDisconnected(GenericEvent genericEvent) throws CTIException {

		getPartyManager().removeCallingAgent();
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.missedCall");
		getPartyManager().setErrorMessageParam(genericEvent.getDn());

		return new ReadyToDial(getStateMachine());
	}

	/**
	 * Picks the next state once the internal call is answered.
	 */
	public AbstractVoiceState onGeTpAnsweredCallingAgent(GenericEvent genericEvent) throws Exception {
		// If the party is already known, only its status changes; otherwise a party is built from
		// the event's DN and call id, the customer is removed and the business call is ended.
		if (getPartyManager().hasCallingAgent()) {
			getPartyManager().getCallingAgent().setStatus("STATUS_INCALL");
		} else {
			getPartyManager().add(new CallingAgentParty(genericEvent.getDn(), genericEvent.getCallId(),
					"STATUS_INCALL"));

			getPartyManager().removeCustomer();
			stateMachine.getCtiBehaviorHandler().endBusinessCall();
		}
		return new ReadyToDialWithInternalCall(getStateMachine());
	}

	/**
	 * VceAnswered and VceTalking both go through the same helper, so either one counts as the
	 * calling agent answering.
	 */
	public GenericEvent translateToGenericEvent(VceAnswered event) throws Exception {
		GenericEvent genericEvent = translateTpAnsweredCallingAgentEvent(event);
		if (genericEvent != null) return genericEvent;
		return super.translateToGenericEvent(event);
	}

	public GenericEvent translateToGenericEvent(VceTalking event) throws Exception {
		GenericEvent genericEvent = translateTpAnsweredCallingAgentEvent(event);
		if (genericEvent != null) return genericEvent;
		return super.translateToGenericEvent(event);
	}

	/**
	 * Wraps the raw event without checking its type and returns a non-null event.
	 */
	private GenericEvent translateTpAnsweredCallingAgentEvent(ICTIEvent event) {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeTpAnsweredCallingAgent");
		return genericEvent;
	}

	/**
	 * Every disconnect in this state is renamed GeTpDisconnected, so it is handled as a missed
	 * call.
	 */
	@Override
	public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeTpDisconnected");
		return genericEvent;
	}

}
