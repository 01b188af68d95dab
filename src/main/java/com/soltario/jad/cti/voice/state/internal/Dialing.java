package com.soltario.jad.cti.voice.state.internal;

import com.soltario.jad.cti.error.CTIException;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDialing;
import com.soltario.jad.cti.events.voice.cti.VceTransferredIncall;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

/**
 * The Class Dialing.
 * 
 */
public class Dialing extends com.soltario.jad.cti.voice.state.Dialing 
{
	private static final long serialVersionUID = 1L;

	/**
	 * Instantiates a new dialing.
	 * 
	 * @param stateMachine the state machine
	 */
	public Dialing(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	/**
	 * On end clicked.
	 * 
	 * @param genericEvent the generic event
	 * @return the abstract voice state
	 * @throws CTIException the cTI exception
	 * @throws Exception the exception
	 */
	@Override
	public AbstractVoiceState onEndClicked(GenericEvent genericEvent) throws CTIException, Exception {
		// Ending while dialing drops only the supervisor leg. Returning null keeps this state
		// until the disconnect event arrives.
		getOperationProxy().disconnect(getPartyManager().getSupervisor().getCallId(),getPartyManager().getSupervisor().getDN());
		return null;
	}
	
	/**
	 * On ge super answered.
	 * 
	 * @param genericEvent the generic event
	 * @return the abstract voice state
	 * @throws CTIException the cTI exception
	 */
	@Override
	public AbstractVoiceState onGeSuperAnswered(GenericEvent genericEvent) throws CTIException {
		// When the supervisor answers, it is marked in call and its DN becomes the ANI before the
		// move to InCall.
		getPartyManager().getSupervisor().setStatus("STATUS_INCALL");
		getPartyManager().setANI(getPartyManager().getSupervisor().getDN());
		return new InCall(getStateMachine());
	}

	/**
	 * On ge tp disconnected super.
	 * 
	 * @param genericEvent the generic event
	 * @return the abstract voice state
	 * @throws Exception the exception
	 */
	public AbstractVoiceState onGeTpDisconnectedSuper(GenericEvent genericEvent) throws Exception {
		// The error key is set before the supervisor is removed. The following state comes from
		// getNextState.
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.supervisorNotObtainable");
		getPartyManager().removeSuper();
		return getNextState();
	}
	
	/**
	 * On ge supervisor destination busy.
	 * 
	 * @param genericEvent the generic event
	 * @return the abstract voice state
	 * @throws Exception the exception
	 */
	public AbstractVoiceState onGeSupervisorDestinationBusy(GenericEvent genericEvent) throws Exception {
		// A busy supervisor is handled the same way as an unreachable one; only the message key
		// differs.
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.supervisorBusy");
		getPartyManager().removeSuper();
		return getNextState();
	}
	
	/**
	 * Translate to generic event.
	 * 
	 * @param event the event
	 * @return the generic event
	 * @throws Exception the exception
	 */
	public GenericEvent translateToGenericEvent(VceTransferredIncall event) throws Exception {
		// While dialing, a transferred-in-call event means the supervisor answered.
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeSuperAnswered");
		return genericEvent;
	}
	
	/**
	 * Translate to generic event.
	 * 
	 * @param event the event
	 * @return the generic event
	 * @throws Exception the exception
	 */
	public GenericEvent translateToGenericEvent(VceDialing event) throws Exception {
		// The dialing event itself carries nothing new here and maps to a no-op.
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeNoOperation");
		return genericEvent;
	}
}
