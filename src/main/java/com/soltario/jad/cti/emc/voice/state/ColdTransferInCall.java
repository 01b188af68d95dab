/*
 * State for a cold transfer in progress, with the customer on hold and the supervisor being
 * dialled. Raw events are translated first: hold marks the customer STATUS_HELD, dialing marks the
 * supervisor STATUS_CONNECTING and records its call id, and talking with reason newCall becomes
 * GeColdTransferComplete. Failure handling reads exactly those statuses to decide whether to
 * reconnect, take the customer off hold, or just drop the supervisor. Completion passes both
 * parties' call ids and DNs to warmTransferComplete.
 */
package com.soltario.jad.cti.emc.voice.state;

import com.soltario.jad.cti.emc.EMCCallEventCause;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceDialing;
import com.soltario.jad.cti.events.voice.cti.VceOnHold;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.party.AbstractParty;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.InCall;
import com.soltario.jad.logging.LogWrapper;

/**
 * This class represents the COLD Transfer In Call state.
 */
public class ColdTransferInCall extends com.soltario.jad.cti.voice.state.ColdTransferInCall{

	private static final long serialVersionUID = 1L;

	/**
	 * This is the class constructor
	 */
	public ColdTransferInCall(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}
	
	
	@Override
	public GenericEvent translateToGenericEvent(VceOnHold event) throws Exception{
		// The STATUS_HELD set here is what handleTransferFailure later checks to decide whether
		// the customer must be brought back.
		AbstractParty customerParty = getPartyManager().getCustomer();
		if (customerParty != null)
			customerParty.setStatus("STATUS_HELD");
		
		return this.getGenericNoOperationEvent(event);
	}
	
	public AbstractVoiceState onOffHoldClicked(GenericEvent args)
	throws Exception
	{
		// Only a supervisor still in STATUS_ABOUT_TO_BE_CALLED leads straight back to InCall;
		// every other case, including having no supervisor, uses the warm-transfer consultation's
		// return-call logic on a fresh state instance.
		if (getPartyManager().hasSupervisor()){
			AbstractParty supervisor = this.getPartyManager().getSupervisor();
			if (supervisor
					.getStatus()
					.equals("STATUS_ABOUT_TO_BE_CALLED"))  {
				return new InCall(this.getStateMachine());
			}
		}
		return new InWarmTransferConsultation(this.getStateMachine()).onReturnCallClicked(args);
	}
	
	@Override
	public AbstractVoiceState onGeTpDisconnectedSuper(GenericEvent genericEvent)
	throws Exception
	{
		// The supervisor party is removed before the InHold state of this package is built, so
		// that state starts with only the customer.
		this.getPartyManager().removeSuper();
		return new InHold(this.getStateMachine());
	}

	@Override
	public GenericEvent translateToGenericEvent(VceDialing event) throws Exception
	{
		// The call id stored here is the one reconnect later uses to drop the supervisor leg if
		// the transfer fails.
		AbstractParty superParty = getPartyManager().getSupervisor();

		//Set Destination  member to User
		if (superParty != null)
		{
			superParty.setStatus("STATUS_CONNECTING");
			superParty.setCallId(event.getCallId());
		}	
		return getGenericNoOperationEvent(event);
	}	
	
	@Override
	public AbstractVoiceState onOperationFailed(GenericEvent event) throws Exception{

		// The message value is a display label key, and the error type is set alongside it before
		// the failure is resolved.
		getPartyManager().setErrorMessage("application.javascript.ctiCallInfoBar.label.errorMessage.transferFailed");
		getPartyManager().setErrorType("error_supervisor_unreachable");
		return handleTransferFailure();			
	}
	
	/**
	 *  Handle transfer failure
	 */
	private AbstractVoiceState handleTransferFailure() throws Exception{

		AbstractParty customerParty = getPartyManager().getCustomer();
		AbstractParty superParty = getPartyManager().getSupervisor();
		
		// Without both a customer and a supervisor there is nothing to restore, so null is
		// returned.
		if (customerParty == null || superParty == null)
			return null;
	  
		String customerStatus = customerParty.getStatus();
		String superStatus = superParty.getStatus();
		
		// Statuses are compared case-insensitively. For example, customer STATUS_HELD with
		// supervisor STATUS_CONNECTING gives reconnect; customer STATUS_HELD with supervisor in
		// any other status gives holdOff on the customer. Both paths lead to AbortColdTransfer.
		if (customerStatus.equalsIgnoreCase("STATUS_HELD"))
		{ 
			if (superStatus.equalsIgnoreCase("STATUS_CONNECTING"))
			{
				getOperationProxy().reconnect(customerParty.getCallId(), customerParty.getDN(), superParty.getCallId(), superParty.getDN(), null); 
			}
			else
				getOperationProxy().holdOff(customerParty.getCallId(), customerParty.getDN());

			return new AbortColdTransfer(this.getStateMachine());
		}
		else
		{ 
			// If the customer is not held, only the supervisor is removed; a failure there is
			// logged under CTI11026 and swallowed, so the state still moves to InCall.
			try
			{
				getPartyManager().removeSuper();
			}
			catch (Exception e)
			{
				LogWrapper.error("CTI11026", new Object[]{e.getMessage()});
			}
			return new InCall(this.getStateMachine());
		}  		
	}
	
	public GenericEvent translateToGenericEvent(VceTalking event) throws Exception
	{
		GenericEvent genericEvent =  new GenericEvent(event);
		// Only the exact reason string newCall maps to GeColdTransferComplete; any other talking
		// reason is translated to null.
		if (EMCCallEventCause.newCall.name().equals(event.getEventReason())){
			genericEvent.setEventName("GeColdTransferComplete");
			return genericEvent;
		}
		
		return null;
		
	}
	
	public AbstractVoiceState onGeColdTransferComplete(GenericEvent genericEvent) throws Exception
	{
		// Reads customer and supervisor from the party manager without null checks, so both must
		// exist when this event arrives. Attached data is taken under the key
		// warmTransferComplete.
		getOperationProxy().warmTransferComplete(this.getPartyManager().getCustomer().getCallId(), this.getPartyManager().getCustomer().getDN(), this.getPartyManager().getSupervisor().getCallId(), this.getPartyManager().getSupervisor().getDN(), this.getAttachedData("warmTransferComplete"));
		return null;
	}	

}
