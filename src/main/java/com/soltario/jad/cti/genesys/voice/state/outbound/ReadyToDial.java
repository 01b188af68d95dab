/*
 * Outbound ready-to-dial state. A failed make-call sets an error message key, removes any customer
 * party and ends the business call, clears the DNIS and stays put. Clicking End ends the outbound
 * business flow and returns to ReadyToStart.
 */
package com.soltario.jad.cti.genesys.voice.state.outbound;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.outbound.ReadyToStart;

/**
 * ReadyToDial state implementation
 *
 */
public class ReadyToDial extends com.soltario.jad.cti.voice.state.outbound.ReadyToDial
{
	private static final long serialVersionUID = 1L;

	public ReadyToDial(AbstractCTIStateMachine stateMachine)
	{
		super(stateMachine);
	}

	/*
	 * Event Handling ***************************************************************
	 */

	/**
	 * @param event invoke failed event
	 */
	@Override
	public AbstractVoiceState onMakeCallFailed(GenericEvent event) throws Exception
	{
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.dailFailed");
		AbstractVoiceState nextState = null;

		// With no customer the business call is not ended; only the message key is set and the
		// DNIS cleared.
		if (getPartyManager().hasCustomer())
		{
			getPartyManager().removeCustomer();
			stateMachine.getCtiBehaviorHandler().endBusinessCall();
		}

		// reset the DNIS
		getPartyManager().setDNIS("");

		// nextState is never reassigned, so this always returns null and the state stays
		// ReadyToDial.
		return nextState;
	}
	
	@Override
	public AbstractVoiceState onEndClicked(GenericEvent event) throws Exception
	{
		getCtiBehaviorHandler().endOutboundBusinessFlow();
		return new ReadyToStart(getStateMachine());
	}
}
