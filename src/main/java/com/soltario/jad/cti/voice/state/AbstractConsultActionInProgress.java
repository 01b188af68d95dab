/*
 * A consult-in-progress state that overrides customer disconnect. It tears down the business call
 * and, if a supervisor is still being dialled, moves to disposition or to dialing the internal
 * call.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class AbstractConsultActionInProgress extends ConsultInProgress{
	private static final long serialVersionUID = 1L;

	public AbstractConsultActionInProgress(AbstractCTIStateMachine stateMachine){
		super(stateMachine);
	}
	
    @Override
    public AbstractVoiceState onGeTpDisconnectedCustomer(GenericEvent genericEvent) throws Exception {
        return handleCustomerDisconnectDuringConsultInProg();
    }
    
    /**
     * The supervisor is marked ringing because the consult has not connected yet. When
     * checkAndSetACW returns true the next state is DispositionDialing; otherwise the business
     * call is converted and the state becomes Dialing. With no supervisor, the call ends.
     */
    public AbstractVoiceState handleCustomerDisconnectDuringConsultInProg() throws Exception {
    	getPartyManager().removeCustomer();
		stateMachine.getCtiBehaviorHandler().endBusinessCall();
		
		if (getPartyManager().getSupervisor() != null) {
			getPartyManager().getSupervisor().setStatus("STATUS_RINGING");
			
			if (stateMachine.checkAndSetACW()) {
				return new DispositionDialing(getStateMachine());
			} else {	
				return endBusinessCallDialingInternalCall();
			}
		} else {
			return new CallEnded(getStateMachine());
		}
	}
}
