package com.soltario.jad.cti.cisco.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceCallInitiated;
import com.soltario.jad.cti.events.voice.cti.VceOnHold;
import com.soltario.jad.cti.events.voice.cti.failures.VceDestinationNotObtainable;
import com.soltario.jad.cti.party.AbstractParty;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.logging.LogWrapper;

/**
 * Cold Transfer of the customer to the supervisor.
 *
 * This state is a Cisco specific override of the superclass state.
 * 
 */
public class ColdTransferInCall extends com.soltario.jad.cti.voice.state.ColdTransferInCall{
	private static final long serialVersionUID = 1L;

	public ColdTransferInCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.soltario.jad.cti.voice.state.ColdTransferInCall#translateToGenericEvent(com.soltario.jad.cti.events.voice
	 * .cti.VceOnHold)
	 */
	@Override
	public GenericEvent translateToGenericEvent(VceOnHold event) throws Exception {

		/* Update the customer party status to be put on hold */
		AbstractParty customerParty = this.getPartyManager().getCustomer();
		// The customer may be absent. STATUS_HELD is what handleTransferFailure later tests to
		// decide whether a hold must be released.
		if (customerParty != null) {
			customerParty.setStatus("STATUS_HELD");
		}
		return super.translateToGenericEvent(event);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.soltario.jad.cti.voice.state.ColdTransferInCall#translateToGenericEvent(com.soltario.jad.cti.events.voice
	 * .cti.VceCallInitiated)
	 */
	@Override
	public GenericEvent translateToGenericEvent(VceCallInitiated event) throws Exception {
		// Call initiation causes no transition, but marking the supervisor STATUS_CONNECTING makes
		// handleTransferFailure reconnect rather than only take the customer off hold.
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeNoOperation");

		/* Update the supervisor party status to be connecting */
		AbstractParty superParty = this.getPartyManager().getSupervisor();
		if (superParty != null) {
			superParty.setStatus("STATUS_CONNECTING");
		}

		return genericEvent;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.soltario.jad.cti.voice.state.ColdTransferInCall#translateToGenericEvent(com.soltario.jad.cti.events.voice
	 * .cti.failures.VceDestinationNotObtainable)
	 */
	@Override
	public GenericEvent translateToGenericEvent(VceDestinationNotObtainable event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);

		genericEvent.setEventName("GeSupervisorDestinationNotObtainable");
		return genericEvent;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.soltario.jad.cti.voice.state.ColdTransferInCall#onGeTransferred(com.soltario.jad.cti.event.generic.GenericEvent
	 * )
	 */
	@Override
	public AbstractVoiceState onGeTransferred(GenericEvent genericEvent) throws Exception { 
		/* The Cold Transfer was finished. No need to save party info */
		this.getPartyManager().removeCustomer();
		// Both parties are cleared and the business call ended before moving to CallEnded, so
		// nothing of the transferred call remains.
		this.getPartyManager().removeSuper();
		this.stateMachine.getCtiBehaviorHandler().endBusinessCall();
		return new CallEnded(this.getStateMachine());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.soltario.jad.cti.voice.state.ColdTransferInCall#onGeSupervisorDestinationNotObtainable(com.soltario.jad
	 * .cti.event.generic.GenericEvent)
	 */
	@Override
	public AbstractVoiceState onGeSupervisorDestinationNotObtainable(GenericEvent genericEvent) throws Exception {
		/* do the party manager status setup */
		this.getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.supervisorUnreachableForTransfer");
		// Only the error message differs from onOperationFailed. Recovery is shared in
		// handleTransferFailure.
		this.getPartyManager().setErrorType("error_supervisor_not_obtainable");

		return handleTransferFailure();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.soltario.jad.cti.voice.state.ColdTransferInCall#onOperationFailed(com.soltario.jad.cti.event.generic.GenericEvent
	 * )
	 */
	@Override
	public AbstractVoiceState onOperationFailed(GenericEvent event) throws Exception {
		/* do the relevant party manager status setup */
		this.getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.transferFailed");
		// Error type error_supervisor_unreachable here versus error_supervisor_not_obtainable for
		// the destination failure.
		this.getPartyManager().setErrorType("error_supervisor_unreachable");

		return handleTransferFailure();
	}

	/**
	 * Helper method to common parts of onGeSupervisorDestinationNotObtainable and onOperationFailed
	 * 
	 * @return new state instance
	 */
	private AbstractVoiceState handleTransferFailure() throws Exception {
		/* if the customer is held, bring it back from hold; otherwise drop the supervisor party */
		AbstractParty customerParty = this.getPartyManager().getCustomer();
		AbstractParty superParty = this.getPartyManager().getSupervisor();
		// If either party is missing, null is returned and no hold or supervisor cleanup is done.
		boolean isCustomerAndSupervisorExist = ((customerParty != null) && (superParty != null));
		if(!isCustomerAndSupervisorExist) {
			return null;
		}
		String customerStatus = customerParty.getStatus();
		String superStatus = superParty.getStatus();
		// Status strings are compared ignoring case.
		if (customerStatus.equalsIgnoreCase("STATUS_HELD")) {
			/* Support the abort of consult in abort transfer flow */
			if (superStatus.equalsIgnoreCase("STATUS_CONNECTING")) {
				// With the supervisor still connecting, reconnect is issued with both legs.
				// Otherwise only the customer is taken off hold. Both paths then wait in
				// AbortColdTransfer for the customer retrieval.
				getOperationProxy().reconnect(customerParty.getCallId(), customerParty.getDN(),
						superParty.getCallId(), superParty.getDN(), null);
			} else {
				getOperationProxy().holdOff(customerParty.getCallId(), customerParty.getDN());
			}	
			return new AbortColdTransfer(getStateMachine());
		} else {
			// Customer not held: only the supervisor is dropped, and a removal failure is logged,
			// not thrown.
			try {
				this.getPartyManager().removeSuper();
			} catch (Exception e) {
				LogWrapper.error("CTI11026", new Object[] { e.getMessage() });
			}
		}
		// This is the generic InCall class, not the Cisco InCall in this package.
		return new com.soltario.jad.cti.voice.state.InCall(getStateMachine());
	}
}
