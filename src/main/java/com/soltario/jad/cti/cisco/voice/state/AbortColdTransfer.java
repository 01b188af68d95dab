package com.soltario.jad.cti.cisco.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.failures.VceDestinationNotObtainable;
import com.soltario.jad.cti.party.AbstractParty;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.logging.LogWrapper;

/**
 * Cold Transfer procedure initiated then aborted.</br>
 * In this state the agent waits for the customer to be retrieved from hold.</br>
 * 
 * This state is a Cisco specific override of the superclass state.
 * 
 */
public class AbortColdTransfer extends com.soltario.jad.cti.voice.state.InHold {
	/**
	 * The customer is held waiting for retrieval after the cold transfer to the supervisor was
	 * given up.
	 */
	private static final long serialVersionUID = 1L;

	public AbortColdTransfer(AbstractCTIStateMachine stateMachine) {

		super(stateMachine);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.soltario.jad.cti.voice.state.InHold#onOperationFailed(com.soltario.jad.cti.event.generic.GenericEvent)
	 */
	@Override
	public AbstractCTIState onOperationFailed(GenericEvent event) {
		// Operation failures in this state return null without setting an error message or calling
		// the user's error handler.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.soltario.jad.cti.voice.state.InHold#onGeTpRetrievedCustomer(com.soltario.jad.cti.event.generic.GenericEvent)
	 */
	@Override
	public AbstractVoiceState onGeTpRetrievedCustomer(GenericEvent genericEvent) throws Exception {

		// The customer goes back to STATUS_INCALL and the supervisor party is dropped before the
		// superclass handles the retrieval.
		AbstractParty customerParty = this.getPartyManager().getCustomer();
		if (customerParty != null) {
			customerParty.setStatus("STATUS_INCALL");
		}
		// A failure to remove the supervisor is only logged under CTI11026, so the superclass
		// retrieval handling still runs.
		try {
			getPartyManager().removeSuper();
		} catch (Exception e) {
			LogWrapper.error("CTI11026", new Object[] { e.getMessage() });
		}
		return super.onGeTpRetrievedCustomer(genericEvent);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.soltario.jad.cti.voice.state.InHold#translateToGenericEvent(com.soltario.jad.cti.events.voice.cti.failures.VceDestinationNotObtainable)
	 */
	@Override
	public GenericEvent translateToGenericEvent(VceDestinationNotObtainable event) throws Exception {
		// Destination-not-obtainable becomes GeNoOperation here, so it gets no supervisor-failure
		// handling in this state.
		GenericEvent genericEvent = new GenericEvent(event);

		genericEvent.setEventName("GeNoOperation");
		return genericEvent;
	}
}
