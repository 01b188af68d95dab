/*
 * Call state that handles failed consults and transfers to a supervisor and filters errors raised
 * while the supervisor is being dialled. Each failure handler stores an error message key on the
 * party manager, then tries to disconnect the supervisor DN; a failed disconnect is only logged,
 * so the message and the returned state still stand. Consult and warm-transfer failures stay in
 * this state, while a cold-transfer failure also drops the supervisor and moves to the base InHold
 * state.
 */
package com.soltario.jad.cti.ctc.nortel.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.failures.VceError;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.logging.LogWrapper;

public class InCall extends com.soltario.jad.cti.voice.state.InCall {
	private static final long serialVersionUID = 1L;

	public InCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	public AbstractVoiceState onConsultFailedBadDestination(GenericEvent genericEvent) throws Exception {
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.consultFailed");
		try {
			// The call id passed is the literal "0", so the supervisor is picked out by DN alone.
			getOperationProxy().disconnect("0", getPartyManager().getSupervisor().getDN());
		} catch (Exception e) {
			LogWrapper.warn(LogWrapper.CTI, "Failure in com.soltario.jad.cti.ctc.nortel.voice.state.InCall.onConsultFailedBadDestination() " + e.getMessage(), new Object[]{e});
		}
		return this;
	}
	
    @Override
	public AbstractVoiceState onWarmTransferStartFailed(GenericEvent genericEvent) throws Exception {
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.transferFailed");
		try {
			getOperationProxy().disconnect("0", getPartyManager().getSupervisor().getDN());
		} catch (Exception e) {
			LogWrapper.warn(LogWrapper.CTI, "Failure in com.soltario.jad.cti.ctc.nortel.voice.state.InCall.onWarmTransferStartFailed() " + e.getMessage(), new Object[]{e});
		}
		return this;
	}
	
	public AbstractVoiceState onColdTransferFailed(GenericEvent genericEvent) throws Exception {
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.transferFailed");
		try {
			getOperationProxy().disconnect("0", getPartyManager().getSupervisor().getDN());
		} catch (Exception e) {
			LogWrapper.warn(LogWrapper.CTI, "Failure in com.soltario.jad.cti.ctc.nortel.voice.state.InCall.onColdTransferFailed() " + e.getMessage(), new Object[]{e});
		}
		// Unlike the other two failure paths, this one leaves the state: the supervisor is removed
		// and the base InHold state is returned.
		return onGeTpDisconnectedSuper(genericEvent);
	}
	
	public AbstractVoiceState onGeTpDisconnectedSuper(GenericEvent genericEvent) throws Exception {
		getPartyManager().removeSuper();
		return new com.soltario.jad.cti.voice.state.InHold(getStateMachine());
	}
		
	public GenericEvent translateToGenericEvent(VceError event) throws Exception {
		GenericEvent genericEvent = translateErrorEvents(event, getPartyManager());
		return genericEvent != null ? genericEvent : super.translateToGenericEvent(event);
	}

	/**
	 * Gives a GeNoOperation event only when a supervisor exists, its status is
	 * STATUS_ABOUT_TO_BE_CALLED and its DN equals the error DN ignoring case; otherwise null,
	 * which callers here and in FirstInCall take as a cue to use the parent translation.
	 */
	public static GenericEvent translateErrorEvents(VceError event, PartyManager pm) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		if ( pm.hasSupervisor() && pm.getSupervisor().getStatus().equalsIgnoreCase("STATUS_ABOUT_TO_BE_CALLED") && pm.getSupervisor().getDN().equalsIgnoreCase(event.getDn())) {
			genericEvent.setEventName("GeNoOperation");
		} else {
			return null;
		}			
		return genericEvent;
	}
}
