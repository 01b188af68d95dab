/*
 * Held-call state entered after a cold transfer is abandoned; when the customer is retrieved it
 * restores the customer's in-call status and drops any supervisor party before the usual InHold
 * handling.
 */
package com.soltario.jad.cti.emc.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.party.AbstractParty;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

/**
 * This class represents the aborted COLD Transfer state.
 */
public class AbortColdTransfer extends com.soltario.jad.cti.voice.state.InHold{

	private static final long serialVersionUID = 1L;

	/**
	 * This is the class constructor
	 */
	public AbortColdTransfer(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public AbstractVoiceState onGeTpRetrievedCustomer(GenericEvent args)
	throws Exception
	{
		// The customer status is set only when a customer party exists; supervisor removal is
		// likewise guarded, so neither step fails if the party is absent.
		AbstractParty customerParty = getPartyManager().getCustomer();
		if (customerParty != null)
			customerParty.setStatus("STATUS_INCALL");
		
		if (this.getPartyManager().hasSupervisor()) {
			this.getPartyManager().removeSuper();
		}
		return super.onGeTpRetrievedCustomer(args);
	}
}
