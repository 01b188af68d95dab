/*
 * Handles the disposition phase while a supervisor call is also up. Call events are first checked
 * against the supervisor held by the party manager. Answered or talking events on the supervisor
 * DN become GeSuperAnswered, which leaves the state unchanged. A disconnect on the supervisor call
 * id becomes GeTpDisconnectedSuper, which closes the internal call and moves to CallEnded. Events
 * that don't match fall through to the Disposition translations. Ending the disposition moves to
 * InCall, and transferred-incall and state-machine-continue events are turned into GeNoOperation.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.IVoiceCTIEvent;
import com.soltario.jad.cti.events.voice.cti.VceAnswered;
import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.events.voice.cti.VceTransferredIncall;
import com.soltario.jad.cti.events.voice.cti.internal.VceStateMachineContinue;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.push.PushHelper;

public class DispositionWithSuper extends Disposition {

	private static final long serialVersionUID = 1L;

	public DispositionWithSuper(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public String getClientStateName() {
		return CTIClientConstants.ClientState.DISPOSITION_WITH_SUPER;
	}

	@Override
	public AbstractCTIState getManualModeState() {
		return new ManualDisposition(getStateMachine());
	}

	/**
	 * The super answered; the state does not change.
	 */
	public AbstractVoiceState onGeSuperAnswered(GenericEvent genericEvent) throws Exception {
		return null;
	}

	@Override
	public AbstractVoiceState onGeTpDisconnectedSuper(GenericEvent genericEvent) throws Exception {
		// The supervisor's call id is read for endInternalCall before removeSuper runs, so the id
		// comes from the supervisor that is about to be dropped from the party manager.
		getCtiBehaviorHandler().endInternalCall(getPartyManager().getSupervisor().getCallId());
		getPartyManager().removeSuper();
		return new CallEnded(getStateMachine());
	}

	public GenericEvent translateSuperAnsweredEvent(IVoiceCTIEvent event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		// The supervisor is matched here by DN, unlike the disconnect translation below, which
		// compares call ids. A null return tells the overloads below to use the parent
		// translation.
		if (this.getPartyManager().isSuperDn(event.getDn())) {
			genericEvent.setEventName("GeSuperAnswered");
			return genericEvent;
		}
		return null;
	}

	/**
	 * Translate the CallAnswered event: call super answered, customer answered or other participant answered.
	 */
	public GenericEvent translateToGenericEvent(VceAnswered event) throws Exception {
		GenericEvent genericEvent = this.translateSuperAnsweredEvent(event);
		return (genericEvent != null) ? genericEvent : super.translateToGenericEvent(event);
	}

	/**
	 * Translate the CallTalking event: call super answered, customer talking or other participant answered.
	 */
	public GenericEvent translateToGenericEvent(VceTalking event) throws Exception {
		GenericEvent genericEvent = this.translateSuperAnsweredEvent(event);
		return (genericEvent != null) ? genericEvent : super.translateToGenericEvent(event);
	}

	public AbstractVoiceState onEndClicked(GenericEvent genericEvent) throws Exception {
		// The null check makes End do nothing when no supervisor is held. Returning null keeps the
		// current state; any move comes later, when the resulting disconnect event is translated.
		if (getPartyManager().getSupervisor() != null) {
			getOperationProxy().disconnect(getPartyManager().getSupervisor().getCallId(),
					getPartyManager().getSupervisor().getDN());
		}
		return null;
	}

	@Override
	public GenericEvent translateToGenericEvent(VceDisconnected event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		// Both null checks send events without a call id, or events that arrive after the
		// supervisor was removed, to Disposition's handling. The call ids are compared ignoring
		// case, so 'ABC1' matches 'abc1'.
		if (event.getCallId() != null && this.getPartyManager().getSupervisor() != null
				&& event.getCallId().equalsIgnoreCase(this.getPartyManager().getSupervisor().getCallId())) {
			genericEvent.setEventName("GeTpDisconnectedSuper");
			return genericEvent;
		}
		return super.translateToGenericEvent(event);
	}

	@Override
	public AbstractVoiceState onGeDispositionEnded(GenericEvent genericEvent) throws Exception {
		getCtiBehaviorHandler().endDisposition();
		// we should notify the user (which means the client should save the time and reset it in UI)
		PushHelper.publishMessage(getSessionInformation().getSession().getId(),
				"saveTimers", "");
		// The shared disposition/call-ended entering logic runs only after endDisposition and the
		// saveTimers push, and the state then moves to InCall.
		dispositionOrCallEndedEnteringLogic();
		return new InCall(getStateMachine());
	}

	/**
	 * Ignore the call transferred incall.VceTransferredIncall event.
	 */
	public GenericEvent translateToGenericEvent(VceTransferredIncall event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeNoOperation");
		return genericEvent;
	}

	/**
	 * Ignore the state machine continue event.
	 */
	public GenericEvent translateToGenericEvent(VceStateMachineContinue event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeNoOperation");
		return genericEvent;
	}
}
