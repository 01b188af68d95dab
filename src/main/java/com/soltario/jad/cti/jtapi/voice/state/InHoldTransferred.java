/*
 * Hold state used after a transfer; it inherits InHold's translation, so a conference leaving only
 * the customer becomes GeTpRetrievedCustomer, which this class answers with a new FirstInCall
 * state.
 */
package com.soltario.jad.cti.jtapi.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.FirstInCall;

public class InHoldTransferred extends InHold {

	public InHoldTransferred(AbstractCTIStateMachine aCTIStateMachine) {
		super(aCTIStateMachine);
	}

	public AbstractVoiceState onGeTpRetrievedCustomer(GenericEvent aCallEvent) throws Exception {
		// customer retrieved: go back to the first in-call state
		return new FirstInCall(getStateMachine());
	}

}
