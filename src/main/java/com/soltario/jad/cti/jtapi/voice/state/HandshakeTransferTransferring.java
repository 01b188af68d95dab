/*
 * While a handshake transfer completes, a talking event on the supervisor's call id is reported as
 * GeTransferred. A customer disconnect is handled by the shared customer-disconnect routine of a
 * new InWarmTransferConsultation.
 */
package com.soltario.jad.cti.jtapi.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.VceTalking;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

public class HandshakeTransferTransferring extends com.soltario.jad.cti.voice.state.HandshakeTransferTransferring{
	

	static final long serialVersionUID = 68;
	
	public HandshakeTransferTransferring(AbstractCTIStateMachine stateMachine){
		super(stateMachine);
	}
		
	public GenericEvent translateToGenericEvent(VceTalking evt) throws Exception {
		GenericEvent geEvent = new GenericEvent(evt);
		// Needs a supervisor party and a non-null event call id, or this line throws. Any other
		// talking event uses the inherited translation.
		if (evt.getCallId().equalsIgnoreCase(getPartyManager().getSupervisor().getCallId())){			
			geEvent.setEventName("GeTransferred");
			return geEvent;
		}
		return super.translateToGenericEvent(evt);
	}
	
	@Override
	public AbstractVoiceState onGeTpDisconnectedCustomer(GenericEvent cte) throws Exception{
		return new InWarmTransferConsultation(stateMachine).handleCustomerDisconnectDuringConfOrConsultEx();
	}
}
