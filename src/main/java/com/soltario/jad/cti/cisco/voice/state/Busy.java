/*
 * Handles the raw Cisco events that reach an agent who is busy with a supervisor or a customer,
 * and the generic events made from them. A talking event is named GeTpAnsweredSuper or
 * GeTpAnsweredCustomer depending on whether the behaviour handler classes the call as internal.
 * The handler for that name adds a SuperParty or CustomerParty, starts an internal or business
 * call, and moves to InCall or FirstInCall. A destination-not-obtainable event and an operation
 * failure both record an error message and error type on the party manager.
 */
package com.soltario.jad.cti.cisco.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.events.voice.cti.failures.VceDestinationNotObtainable;
import com.soltario.jad.cti.party.CustomerParty;
import com.soltario.jad.cti.party.SuperParty;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.logging.LogWrapper;

/**
 * CTI BUSY - Busy with supervisor or customer
 * 
 * This state is a Cisco specific override of the superclass state.
 */
public class Busy extends com.soltario.jad.cti.voice.state.Busy {
	private static final long serialVersionUID = 1L;

	public Busy(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	public GenericEvent translateToGenericEvent(VceTalking event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		// The DNIS is stored during translation so the answered handlers can read it back through
		// getDNIS when they start the call; translation therefore has to come before handling.
		this.getPartyManager().setDNIS(event.getDnis());

		// The check uses the event's ANI, DNIS and call type with the fixed "Outbound" argument;
		// true selects the supervisor event name, false the customer event name.
		boolean isInternalCall = this.getCtiBehaviorHandler().isInternalCall(event.getAni(),
				event.getDnis(), event.getCallType(), "Outbound");
		if (isInternalCall) {
			genericEvent.setEventName("GeTpAnsweredSuper");
		} else {
			genericEvent.setEventName("GeTpAnsweredCustomer");
		}

		return genericEvent;
	}
	

	public AbstractVoiceState onGeTpAnsweredCustomer(GenericEvent genericEvent) throws Exception {
		// The new party takes the DN and call id carried by the generic event and starts with
		// status STATUS_INCALL.
		getPartyManager().add(
				new CustomerParty(genericEvent.getDn(), genericEvent.getCallId(), "STATUS_INCALL"));
		getCtiBehaviorHandler().startBusinessCall(getPartyManager().getDNIS());
		// FirstInCall and InCall resolve to the Cisco subclasses in this package, because neither
		// is imported from the base package.
		return new FirstInCall(getStateMachine());
	}

	public AbstractVoiceState onGeTpAnsweredSuper(GenericEvent genericEvent) throws Exception {
		getPartyManager().add(new SuperParty(genericEvent.getDn(), genericEvent.getCallId(), "STATUS_INCALL"));
		getCtiBehaviorHandler().startInternalCall(getPartyManager().getDNIS());
		return new InCall(getStateMachine());
	}

	public GenericEvent translateToGenericEvent(VceDestinationNotObtainable event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeSupervisorDestinationNotObtainable");
		return genericEvent;
	}

	/**
	 * Returns null instead of a new state object, after the error message and type are set and any
	 * supervisor is removed and disconnected.
	 */
	public AbstractVoiceState onGeSupervisorDestinationNotObtainable(GenericEvent genericEvent) throws Exception {
		/* do the party manager status setup */
		this.getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.supervisorNotObtainable");
		this.getPartyManager().setErrorType("error_supervisor_not_obtainable");
		if(getPartyManager().hasSupervisor()) {
			// The supervisor DN is captured before removeSuper so the disconnect request still has
			// it once the supervisor party is removed from the manager.
			String superDn = this.getPartyManager().getSupervisor().getDN();
			getPartyManager().removeSuper();
			getOperationProxy().disconnect(genericEvent.getCallId(), superDn);
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.soltario.jad.cti.voice.state.Busy#onOperationFailed(com.soltario.jad.cti.event.generic.GenericEvent)
	 */
	@Override
	public AbstractCTIState onOperationFailed(GenericEvent event) throws Exception {
		/* do the relevant party manager status setup */
		this.getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.supervisorNotObtainable");
		this.getPartyManager().setErrorType("error_supervisor_not_obtainable");

		/* handle predefined error handler */
		LogWrapper.debug(LogWrapper.CTI, this.getStateName()
				+ " Calling user's predifined errorHandler");
		// An exception thrown by the user's error handler is logged and swallowed, so this method
		// still returns null instead of propagating it.
		try {
			getCtiBehaviorHandler().onCTIOperationFailedHandler(event.getData(), event.getErrMessage());
		} catch (Exception e) {
			LogWrapper
					.error(3,
							"Exception in AbstractAgentState.onOperationFailed() : user's error handler failed failed!",
							e, new Object[0]);
		}
		return null;
	}

}
