package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceAnswered;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.events.voice.cti.VceTransferredIncall;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.internal.DispositionWithCall;
import com.soltario.jad.interfaces.ICTIEvent;

/**
 * A state that represents 'Disposition' state that has an incoming superCall
 */
public class DispositionRinging extends DispositionWithCall {

	private static final long serialVersionUID = 1L;

	public DispositionRinging(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.DISPOSITION_RINGING;
	}

	@Override
	public void onEnteringState() throws Exception {
		super.onEnteringState();

		// Application auto-answer applies only when switch auto-answer is off. The result of
		// onAnswerClicked is dropped, so the state stays DispositionRinging until an answered or
		// talking event for the super call arrives.
		boolean applicationAutoAnswer = getVoiceInformation().isApplicationAutoAnswer();
		boolean switchAutoAnswer = getVoiceInformation().isSwitchAutoAnswer();
		if (applicationAutoAnswer && !switchAutoAnswer) {
			this.onAnswerClicked(null);
		}
	}

	/**
	 * Only called if incoming call answered
	 */
	public AbstractVoiceState onGeTpAnsweredSuper(GenericEvent genericEvent) throws Exception {
		// Marks the supervisor as an internal party in call before moving to DispositionWithCall.
		getPartyManager().getSupervisor().setStatus("STATUS_INCALL");
		getPartyManager().getSupervisor().setInternal(true);
		return new DispositionWithCall(getStateMachine());
	}

	/**
	 * Handled the same way as an answered super call.
	 */
	public AbstractVoiceState onGeTpAnsweredTransferredCall(GenericEvent genericEvent) throws Exception {
		return onGeTpAnsweredSuper(genericEvent);
	}

	@Override
	public AbstractVoiceState onGeTpDisconnectedSuper(GenericEvent genericEvent) throws Exception {
		// The missed-call message parameter is the supervisor DN, read before the super is removed.
		String missedDn = getPartyManager().getSupervisor().getDN();
		getPartyManager().removeSuper();
		getPartyManager()
				.setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.missedCall");
		getPartyManager().setErrorMessageParam(missedDn);
		return new Disposition(getStateMachine());
	}

	public AbstractVoiceState onAnswerClicked(GenericEvent genericEvent) throws Exception {
		// Answers using the supervisor's call id and DN. Returning null keeps DispositionRinging
		// until the answer is reported by an event.
		getOperationProxy().answer(getPartyManager().getSupervisor().getCallId(),
				getPartyManager().getSupervisor().getDN());
		return null;
	}

	/**
	 * Returns a GeTpAnsweredSuper event if the event belongs to the super call, otherwise null.
	 */
	protected GenericEvent translateTpAnsweredSuperEvent(ICTIEvent event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		// The supervisor must exist here. A null event call id never matches, because
		// equalsIgnoreCase(null) is false.
		String superCallId = getPartyManager().getSupervisor().getCallId();
		String eventCallId = event.getCallId();
		if (superCallId.equalsIgnoreCase(eventCallId)) {
			genericEvent.setEventName("GeTpAnsweredSuper");
			return genericEvent;
		}
		return null;
	}

	/**
	 * It might be a super call Answered. We check if the call Id is the superCall Id. In case it is, it will be
	 * translated to GeTpAnsweredSuper, otherwise the parent translation is used.
	 */
	@Override
	public GenericEvent translateToGenericEvent(VceAnswered event) throws Exception {
		GenericEvent genericEvent = this.translateTpAnsweredSuperEvent(event);
		if (genericEvent != null) {
			return genericEvent;
		}
		return super.translateToGenericEvent(event);
	}

	/**
	 * It might be a superTalking event. We check if the call Id is the superCall Id. In case it is, it will be
	 * translated to GeTpAnsweredSuper, otherwise the parent translation is used.
	 */
	@Override
	public GenericEvent translateToGenericEvent(VceTalking event) throws Exception {
		GenericEvent genericEvent = this.translateTpAnsweredSuperEvent(event);
		if (genericEvent != null) {
			return genericEvent;
		}
		return super.translateToGenericEvent(event);
	}

	/**
	 * Translate the call transferred incall.VceTransferredIncall event into a super disconnection.
	 */
	@Override
	public GenericEvent translateToGenericEvent(VceTransferredIncall event) throws Exception {
		// Every transferred-incall event counts as a super disconnection, with no call id or DN
		// check. It leads to the missed-call handling in onGeTpDisconnectedSuper.
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeTpDisconnectedSuper");
		return genericEvent;
	}

	/**
	 * Translate VceDisconnected of the supervisor DN (super disconnected).
	 */
	@Override
	public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		// Only a disconnection of the super DN is translated here; any other DN uses the parent
		// translation.
		if (this.getPartyManager().isSuperDn(event.getDn())) {
			genericEvent.setEventName("GeTpDisconnectedSuper");
			return genericEvent;
		}
		return super.translateToGenericEvent(event);
	}
}
