/*
 * EMC First In Call state that ends or holds the customer's call using the customer's call id
 * paired with the agent's DN.
 */
package com.soltario.jad.cti.emc.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

/**
 * This class represents the EMC First In Call state.
 */
public class FirstInCall extends com.soltario.jad.cti.voice.state.FirstInCall  {

	private static final long serialVersionUID = 1L;

	public FirstInCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
		
	@Override
	public void onEnteringState() throws Exception {
		// Adds no behaviour of its own; entering the state runs only the inherited steps.
		super.onEnteringState();
	}

	public AbstractVoiceState onEndClicked(GenericEvent genericEvent) throws Exception {
		// The customer's call id is paired with the agent's DN rather than the customer's. Both
		// the customer and agent parties must exist, and null is returned.
		getOperationProxy().disconnect(getPartyManager().getCustomer().getCallId(),getPartyManager().getAgent().getDN());		
		return null;
	}

	public AbstractVoiceState onHoldClicked(GenericEvent genericEvent) throws Exception {		
		getOperationProxy().hold(getPartyManager().getCustomer().getCallId(),getPartyManager().getAgent().getDN());		
		return null;
	}

}
