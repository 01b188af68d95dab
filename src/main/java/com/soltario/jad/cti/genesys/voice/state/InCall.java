package com.soltario.jad.cti.genesys.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceConferenced;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

/**
 * Genesys InCall state. FirstInCall hands its consult and warm-transfer failures to this state.
 */
public class InCall extends com.soltario.jad.cti.voice.state.InCall {
	private static final long serialVersionUID = 1L;

	public InCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	// Sets the consult failed message and runs the generic consult failure handling.
	public AbstractVoiceState onConsultFailed(GenericEvent genericEvent) throws Exception {
		// The two failures differ in the message key set before the shared consult failure
		// handler; the refused consultation also drops the party that was about to be called.
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.consultFailed");
		getPartyManager().removeSuper();
		return onGenericConsultOperationFailed(genericEvent);
	}

	// Sets the transfer failed message and runs the generic consult failure handling.
	@Override
	public AbstractVoiceState onWarmTransferStartFailed(GenericEvent genericEvent) throws Exception {
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.transferFailed");
		return onGenericConsultOperationFailed(genericEvent);
	}

	/**
	 * Every conference event here becomes GeConferenced, with no check of the parties involved.
	 */
	@Override
	public GenericEvent translateToGenericEvent(VceConferenced event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeConferenced");

		return genericEvent;
	}

}
