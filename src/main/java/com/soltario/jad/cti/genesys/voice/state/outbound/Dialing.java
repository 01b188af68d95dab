/*
 * Outbound dialing state. A customer disconnect sets an error message key, runs the dial-error
 * handling and moves to CallEnded. Busy or unobtainable destinations set their own message key,
 * try to hang up the customer's call and stay in Dialing. A failed operation whose data is
 * "hangup" is translated to hangupFailed and handled by logging only; other failures use the
 * parent translation.
 */
package com.soltario.jad.cti.genesys.voice.state.outbound;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.failures.VceOperationFailed;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.logging.LogWrapper;

public class Dialing extends com.soltario.jad.cti.voice.state.outbound.Dialing
{
	static final long serialVersionUID = 59L;

	public Dialing(AbstractCTIStateMachine stateMachine)
	{
		super(stateMachine);
	}

	/** Handlers overrides *****************************************************************************************************/
	@Override
	public AbstractVoiceState onGeTpDisconnectedCustomer(GenericEvent genericEvent) throws Exception
	{
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.customerUnreachable");
		doOnDialError(genericEvent);
		return new CallEnded(getStateMachine());
	}
	
	@Override
	public AbstractVoiceState onGeCustomerDestinationBusy(GenericEvent genericEvent) throws Exception
	{
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.customerBusy");
		// Returning null stays in Dialing after the hangup attempt.
		this.tryToDisconnectCall();
		return null;
	}
	
	@Override
	public AbstractVoiceState onGeCustomerDestinationNotObtainable(GenericEvent e) throws Exception
	{
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.customerNotObtainable");
		this.tryToDisconnectCall();
		return null;
	}
	
	/**
	 * Disconnects the customer's call by its call id and DN; any exception, including one from a
	 * missing customer, is caught and logged at debug level, so the busy and unobtainable handlers
	 * still return normally.
	 */
	private void tryToDisconnectCall()
	{
		try
		{
			getOperationProxy().disconnect(getPartyManager().getCustomer().getCallId(), getPartyManager().getCustomer().getDN());
		}
		catch (Exception e)
		{
			LogWrapper.debug("Disconnecting the call failed. This probably happened because the call was already disconnected.");
		}
	}
	
	/**
	 * Reached through the "hangupFailed" name set in translateToGenericEvent below; null keeps the
	 * current state.
	 */
	public AbstractVoiceState onHangupFailed(GenericEvent genericEvent) throws Exception
	{
		LogWrapper.debug("Disconnecting the call failed. This probably happened because the call was already disconnected.");
		return null;
	}
	
	public GenericEvent translateToGenericEvent(VceOperationFailed event) throws Exception
	{
		GenericEvent eventWrapper = new GenericEvent(event);
		// The null check comes first, and the match ignores case, so "HANGUP" also qualifies; the
		// data and error message are copied onto the wrapper.
		if(event.getData() != null && event.getData().equalsIgnoreCase("hangup"))
		{
			eventWrapper.setEventName("hangupFailed");
			eventWrapper.setData(event.getData());
			eventWrapper.setErrMessage(event.getErrorMessage());

			return eventWrapper;
		}
		
		return super.translateToGenericEvent(event);
	}
}
