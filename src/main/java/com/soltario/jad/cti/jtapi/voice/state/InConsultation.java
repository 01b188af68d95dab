/*
 * Consultation with a supervisor in which a customer disconnect is handed to the shared routine of
 * a new InWarmTransferConsultation, whose returned state becomes the result. All other handling is
 * inherited.
 */
package com.soltario.jad.cti.jtapi.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;

/**
 * In Consultation (with Supervisor) State
 * 
 *
 */
public class InConsultation extends com.soltario.jad.cti.voice.state.InConsultation{

	private static final long serialVersionUID = 1L;
	
		
	public InConsultation(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	@Override
	public AbstractVoiceState onGeTpDisconnectedCustomer(GenericEvent cte) throws Exception {
		return new InWarmTransferConsultation(stateMachine).handleCustomerDisconnectDuringConfOrConsultEx();
	}
}
