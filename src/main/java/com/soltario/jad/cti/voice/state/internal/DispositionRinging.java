package com.soltario.jad.cti.voice.state.internal;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceAnswered;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.events.voice.cti.VceTransferredIncall;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.Disposition;
import com.soltario.jad.interfaces.ICTIEvent;
import com.soltario.jad.push.PushHelper;

/**
 * The Class DispositionRinging.
 * 
 */
public class DispositionRinging extends DispositionWithCall {
	/**
	 * Disposition is still open while an internal call from another agent rings.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Instantiates a new disposition ringing.
	 * 
	 * @param stateMachine the state machine
	 */
	public DispositionRinging(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	/**
	 * Gets the client state name.
	 * 
	 * @return the client state name
	 */
	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.DISPOSITION_RINGING;
	}

	/**
	 * On ge tp answered calling agent.
	 * 
	 * @param genericEvent the generic event
	 * @return the abstract voice state
	 * @throws CTIException the cTI exception
	 */
	public AbstractVoiceState onGeTpAnsweredCallingAgent(GenericEvent genericEvent) throws CTIException {
		// Answering marks the calling agent in call and internal. Disposition stays open in
		// DispositionWithCall.
		getPartyManager().getCallingAgent().setStatus("STATUS_INCALL");
		getPartyManager().getCallingAgent().setInternal(true);
		return new DispositionWithCall(getStateMachine());
	}

	/**
	 * On ge tp answered transferred call.
	 * 
	 * @param genericEvent the generic event
	 * @return the abstract voice state
	 * @throws CTIException the cTI exception
	 */
	public AbstractVoiceState onGeTpAnsweredTransferredCall(GenericEvent genericEvent) throws CTIException {
		// A transferred call being answered is handled exactly like the calling agent answering.
		return onGeTpAnsweredCallingAgent(genericEvent);
	}

	/**
	 * On ge tp disconnected calling agent.
	 * 
	 * @param genericEvent the generic event
	 * @return the abstract voice state
	 * @throws Exception the exception
	 */
	@Override
	public AbstractVoiceState onGeTpDisconnectedCallingAgent(GenericEvent genericEvent) throws Exception {
		// The DN is read before the party is removed; it fills the missed-call message parameter.
		String missedDn = getPartyManager().getCallingAgent().getDN();
		getPartyManager().removeCallingAgent();
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.missedCall");
		getPartyManager().setErrorMessageParam(missedDn);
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
		// Ending the disposition while still ringing hands over to the generic Ringing state.
		return new com.soltario.jad.cti.voice.state.Ringing(getStateMachine());
	}

	/**
	 * On answer clicked.
	 * 
	 * @param genericEvent the generic event
	 * @return the abstract voice state
	 * @throws Exception the exception
	 */
	public AbstractVoiceState onAnswerClicked(GenericEvent genericEvent) throws Exception {
		// Answers with the calling agent's call id and DN. Returning null keeps ringing until the
		// answered event arrives.
		getOperationProxy().answer(getPartyManager().getCallingAgent().getCallId(),
				getPartyManager().getCallingAgent().getDN());
		return null;
	}

	/**
	 * Translate to generic event.
	 * 
	 * @param event the event
	 * @return the generic event
	 * @throws Exception the exception
	 */
	@Override
	public GenericEvent translateToGenericEvent(VceAnswered event) throws Exception {
		// Counts as the calling agent answering only when the call ids match. Other events use the
		// parent translation.
		GenericEvent genericEvent = translateTpAnsweredCallingAgentEvent(event);
		return genericEvent != null ? genericEvent : super.translateToGenericEvent(event);
	}

	/**
	 * Translate to generic event.
	 * 
	 * @param event the event
	 * @return the generic event
	 * @throws Exception the exception
	 */
	@Override
	public GenericEvent translateToGenericEvent(VceTalking event) throws Exception {
		// Talking is matched the same way as answered, so either event can complete the answer.
		GenericEvent genericEvent = translateTpAnsweredCallingAgentEvent(event);
		return genericEvent != null ? genericEvent : super.translateToGenericEvent(event);
	}

	/**
	 * Translate tp answered calling agent event.
	 * 
	 * @param event the event
	 * @return the generic event
	 */
	protected GenericEvent translateTpAnsweredCallingAgentEvent(ICTIEvent event) {
		GenericEvent genericEvent = new GenericEvent(event);
		// A calling agent must be present. The comparison ignores case, and a null event call id
		// never matches.
		String callingAgentCallId = getPartyManager().getCallingAgent().getCallId();
		String eventCallId = event.getCallId();
		if (callingAgentCallId.equalsIgnoreCase(eventCallId)) {
			genericEvent.setEventName("GeTpAnsweredCallingAgent");
			return genericEvent;
		}
		return null;
	}

	/**
	 * Translate to generic event.
	 * 
	 * @param event the event
	 * @return the generic event
	 * @throws Exception the exception
	 */
	@Override
	public GenericEvent translateToGenericEvent(VceTransferredIncall event) throws Exception {
		// Every transferred-in-call event here counts as a transferred call being answered, with
		// no call id check.
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeTpAnsweredTransferredCall");
		return genericEvent;
	}
}
